/*
 * Drives a ButtonView and a SwitchView, each built from a JSON model, and checks that taps and
 * commands raise the expected events, run the model's commands and change the enabled state. Each
 * test creates the component with the activity as its context and starts recording events before
 * attaching it. It then issues commands and polls with waitUntil for effects that may land later.
 */
package com.amazon.mosaic.android.components.ui.buttons

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.shared.controls.Button
import com.amazon.sellermobile.models.pageframework.shared.controls.Switch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {
    /**
     * Lets JSON be written with single quotes inside Kotlin strings; every ' becomes ", so no
     * value in these literals can hold an apostrophe.
     */
    private fun q(s: String) = s.replace('\'', '"')
    /**
     * The reified T lets a call name the model class as a type argument, as in model<Button>(...),
     * instead of passing a Class.
     */
    private inline fun <reified T> model(json: String): T = JsonUtils.getInstance().jsonDeserialize(q(json), T::class.java)

    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun buttonTapFiresButtonClickAndRunsItsCommands() {
        val activity = MosaicRobolectric.activity()
        // The model carries one command addressed to ContextComp that sets buttonTapped to yes,
        // and eventProperties why=test, which the click event is expected to carry back.
        val button = MosaicRobolectric.create("Button", mapOf("context" to activity, "model" to model<Button>(
            "{'type':'Button','componentId':'ok','label':'OK','enabled':true,'eventProperties':{'why':'test'}," +
            "'commands':[{'type':'CommandEntry','destination':'ContextComp','name':'setProperty'," +
            "'parameters':{'name':'buttonTapped','value':'yes'}}]}"))) as ButtonView
        // Recording starts before the view is attached and clicked, so the buttonClick event from
        // performClick is captured.
        val clicks = MosaicRobolectric.recordEvents(button, "buttonClick")
        activity.setContentView(button)

        // View.performClick returns true only when a click listener handled the click, so this
        // also checks that the button installed one.
        assertTrue(button.performClick())
        assertEquals("test", clicks.single().getProperty("why"))
        // The command may run after performClick returns, hence the poll; it relies on
        // create("ContextComp") yielding a component that sees the property the button's command
        // set.
        MosaicRobolectric.waitUntil("the button's command ran") {
            (MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp).getProperty<Any>("buttonTapped") == "yes"
        }

        // The button is expected to disable both itself and its label child.
        assertTrue(button.executeCommand(Command.create("setEnabled", mapOf("enable" to false))))
        MosaicRobolectric.waitUntil("the button is disabled") { !button.isEnabled && !button.label.isEnabled }
    }

    @Test
    fun switchSetCheckedTogglesAndReportsItsValue() {
        val activity = MosaicRobolectric.activity()
        val switch = MosaicRobolectric.create("Switch", mapOf("context" to activity, "model" to model<Switch>(
            "{'type':'Switch','componentId':'notify','enabled':true,'checked':false}"))) as SwitchView
        val toggles = MosaicRobolectric.recordEvents(switch, "onSwitchToggled")
        activity.setContentView(switch)

        // The model starts unchecked, so setChecked true is a real change and should fire one
        // onSwitchToggled carrying checked and the model's componentId.
        assertTrue(switch.executeCommand(Command.create("setChecked", mapOf("checked" to true))))
        MosaicRobolectric.waitUntil("the switch toggles") { toggles.isNotEmpty() }
        assertEquals(true, toggles.single().getProperty("checked"))
        assertEquals("notify", toggles.single().getProperty("componentId"))
        // getValue writes its result into the command's own value parameter, so the same Command
        // object is read after executing it.
        val get = Command.create("getValue")
        assertTrue(switch.executeCommand(get))
        assertEquals(true, get.getParameter("value"))

        // Once disabled, the switch refuses setChecked and executeCommand returns false.
        switch.executeCommand(Command.create("setEnabled", mapOf("enable" to false)))
        MosaicRobolectric.waitUntil("the switch is disabled") { !switch.isEnabled }
        assertFalse(switch.executeCommand(Command.create("setChecked", mapOf("checked" to false))))
    }
}
