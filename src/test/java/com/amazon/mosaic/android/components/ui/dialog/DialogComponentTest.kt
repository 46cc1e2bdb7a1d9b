/*
 * Checks that a DialogComponentView built from a JSON model shows an alert with its title and an
 * editable input prefilled from inputValue. Pressing the first button should run that button's
 * commands, write the edited text back into the model and report buttonClick and dismiss. A second
 * show is then closed by the dismiss command with a chosen button index, and dismissing again is
 * refused.
 */
package com.amazon.mosaic.android.components.ui.dialog

import android.content.DialogInterface
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DialogComponentTest {
    private fun q(s: String) = s.replace('\'', '"')

    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun dialogShowsRunsItsButtonCommandsAndDismisses() {
        // buttonList index 0 is Save, with a setProperty command on ContextComp; index 1 is
        // Cancel, with no commands.
        val dialog = MosaicRobolectric.create("DialogComponent", mapOf("context" to MosaicRobolectric.activity(),
            "model" to JsonUtils.getInstance().jsonDeserialize(q("{'type':'DialogComponent','componentId':'rename'," +
                "'title':'Rename','message':'New name?','inputType':'text','inputValue':'Old'," +
                "'buttonList':[{'type':'DialogButton','label':'Save','enabled':true,'commands':[{'type':'CommandEntry'," +
                "  'destination':'ContextComp','name':'setProperty','parameters':{'name':'renamed','value':'yes'}}]}," +
                " {'type':'DialogButton','label':'Cancel','enabled':true}]}"), DialogComponent::class.java)))
            as DialogComponentView
        // Recording starts before show, so no click or dismiss event is missed.
        val events = MosaicRobolectric.recordEvents(dialog, "buttonClick", "dismiss")

        assertTrue(dialog.executeCommand(Command.create("show")))
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals("Rename", shadowOf(alert).title)
        // The input is found by walking the dialog window's view tree for the first EditText.
        val input = editText(alert.window!!.decorView)!!
        assertEquals("Old", input.text.toString())
        input.setText("New")

        // The first buttonList entry is expected on the positive button, and its click reports
        // index 0.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both the alert closing and the dismiss event may come later, so the poll waits for both.
        MosaicRobolectric.waitUntil("the dialog closes") { !alert.isShowing && events.any { it.name == "dismiss" } }
        assertEquals(0, events.first { it.name == "buttonClick" }.getProperty("index"))
        assertEquals("yes", (MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp).getProperty<Any>("renamed"))
        // The typed text New replaces Old in the model itself.
        assertEquals("New", dialog.componentDef!!.inputValue)
        // The dismiss event, the last one recorded, carries the component model.
        assertEquals(dialog.componentDef, events.last().getProperty("component"))

        events.clear()
        assertTrue(dialog.executeCommand(Command.create("show")))
        // The index passed to dismiss comes back in the dismiss event, here the Cancel button's 1.
        assertTrue(dialog.executeCommand(Command.create("dismiss", mapOf("index" to 1))))
        MosaicRobolectric.waitUntil("the dismiss reports the cancel button") { events.any { it.name == "dismiss" } }
        assertEquals(1, events.last().getProperty("index"))
        // With no dialog showing, dismiss returns false.
        assertFalse(dialog.executeCommand(Command.create("dismiss"))) // not showing
    }

    /**
     * Depth-first search for the first EditText in the view tree, or null when there is none.
     */
    private fun editText(v: android.view.View): android.widget.EditText? = v as? android.widget.EditText
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }
}
