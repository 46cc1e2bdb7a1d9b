/*
 * Checks that an ActionBarComponentView, created through the factory with an empty model and
 * attached to an activity, shows a model loaded by the loadData command, fires buttonClick when
 * its positive button is tapped and then runs that button's commands, and that setTitle replaces
 * the title and hides the icon. View changes are awaited by driving the main looper until the
 * expected text appears, rather than read right after each command.
 */
package com.amazon.mosaic.android.components.ui.actionbar

import android.view.View
import android.widget.TextView
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponent
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionBarComponentTest {
    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun actionBarShowsTitleAndButtonsAndFiresButtonClick() {
        val activity = MosaicRobolectric.activity()
        val bar = MosaicRobolectric.create("ActionBarComponent", mapOf(
            "context" to activity, "model" to ActionBarComponent())) as ActionBarComponentView
        activity.setContentView(bar)
        val events = MosaicRobolectric.recordEvents(bar, "buttonClick")
        val view = bar.actionBarView
        val title = view.findViewById<TextView>(R.id.action_bar_title)!!
        val pos = view.findViewById<TextView>(R.id.action_bar_pos_action_button)!!

        // The model is a plain map with type keys; its positive button carries a CommandEntry that
        // sets saved=yes on ContextComp.
        assertTrue(bar.executeCommand(Command.create("loadData", mapOf("model" to mapOf(
            "type" to "ActionBarComponentResponse", "title" to "Orders",
            "positiveActionButton" to mapOf("type" to "TapActionItem", "label" to "Save", "commands" to listOf(
                mapOf("type" to "CommandEntry", "destination" to "ContextComp", "name" to "setProperty",
                    "parameters" to mapOf("name" to "saved", "value" to "yes")))))))))
        MosaicRobolectric.waitUntil("loadData shows the title") { title.text.toString() == "Orders" }
        assertEquals(View.VISIBLE, pos.visibility)
        // Compared after trimming, so whitespace around the button text does not matter.
        assertEquals("Save", pos.text.toString().trim())

        pos.performClick()
        // buttonClick is already recorded when performClick returns, while the button's command is
        // waited for below.
        assertEquals(listOf("buttonClick"), events.map { it.name })
        assertEquals("Save", events[0].getProperty<TapActionItem>("button")!!.label)
        MosaicRobolectric.waitUntil("the button's command ran") {
            (MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp).getProperty<Any>("saved") == "yes"
        }

        // iconVisibility false hides the icon; the positive button, not given here, ends up hidden
        // too.
        assertTrue(bar.executeCommand(Command.create("setTitle", mapOf("title" to "Returns", "iconVisibility" to false))))
        MosaicRobolectric.waitUntil("setTitle shows the title") { title.text.toString() == "Returns" }
        assertEquals(View.GONE, view.findViewById<View>(R.id.action_bar_icon)!!.visibility)
        assertEquals(View.GONE, pos.visibility)
    }
}
