/*
 * A Robolectric test of a tool bar with five items. It expects four item views in the bar: the
 * first three items plus a "more" view at index 3. Clicking a bar item raises buttonClick with its
 * index. Clicking "more" opens a popup listing all five items, and the last item's command sets a
 * property on ContextComp. The items extension flattens the view tree so the test can find the
 * item views.
 */
package com.amazon.mosaic.android.components.ui.toolbar

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.android.components.ui.toolbar.views.ToolBarItemView
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarComponent
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ToolBarComponentTest {
    /**
     * The walk is depth first in child order, so items come back in display order.
     */
    private fun View.items(): List<ToolBarItemView> = when (this) {
        is ToolBarItemView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).items() }
        else -> emptyList()
    }

    /**
     * Any commands text is appended inside the item object, so it must start with a comma.
     */
    private fun item(label: String, commands: String = "") =
        "{'type':'ToolBarItem','label':'$label'$commands}"

    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun toolBarShowsItsButtonsWithTheRestInTheMorePopup() {
        val activity = MosaicRobolectric.activity()
        val last = item("Archive", ",'commands':[{'type':'CommandEntry','destination':'ContextComp'," +
            "'name':'setProperty','parameters':{'name':'archived','value':'yes'}}]")
        val model = ToolBarComponent().apply {
            componentId = "tools"
            inlineData = ("{'type':'ToolBarComponentResponse','toolBarItems':[" +
                listOf(item("Edit"), item("Copy"), item("Share"), item("Print"), last).joinToString(",") + "]}")
                .replace('\'', '"')
        }
        val bar = MosaicRobolectric.create("ToolBarComponent", mapOf("context" to activity, "model" to model))
            as ToolBarComponentView
        val events = MosaicRobolectric.recordEvents(bar, "buttonClick")
        activity.setContentView(bar)
        // Five items give four views: three items and the "more" view.
        MosaicRobolectric.waitUntil("the tool bar shows its items") { bar.items().size == 4 }
        val row = bar.items()
        assertEquals(listOf("Edit", "Copy", "Share"), row.take(3).map { it.label.text.toString() })

        row[1].performClick()
        // Copy sits at index 1, and single() also requires exactly one event so far.
        assertEquals(1, events.single().getProperty<Int>("index"))

        row[3].performClick() // "more"
        shadowOf(Looper.getMainLooper()).idle()
        // The popup is found through the application shadow's latest PopupWindow.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val popupItems = popup.contentView.items()
        // The popup lists all five items, including the three already in the bar. take(5)
        // tolerates extra views after them.
        assertEquals(listOf("Edit", "Copy", "Share", "Print", "Archive"), popupItems.take(5).map { it.label.text.toString() })

        popupItems[4].performClick()
        // Archive has index 4 in the full list, and it is the second event overall.
        assertEquals(4, events[1].getProperty<Int>("index"))
        // The event's button property is the TapActionItem model for Archive.
        assertEquals("Archive", events[1].getProperty<TapActionItem>("button")!!.label)
        // The check relies on create("ContextComp") giving access to the instance that Archive's
        // setProperty command wrote to.
        MosaicRobolectric.waitUntil("the item's command ran") {
            (MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp).getProperty<Any>("archived") == "yes"
        }
    }
}
