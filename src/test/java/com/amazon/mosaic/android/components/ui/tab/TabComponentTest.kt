/*
 * Robolectric tests of the tab bar built from a TabComponent model with inline JSON. The first
 * test checks the tab labels, the starting selection, and the tabSelected event with its
 * properties when the second tab is clicked. The second test checks that defaultSelectedIndex -1
 * leaves every tab unselected. The tabItems extension walks the view tree so the tests do not
 * depend on how the bar nests its tabs.
 */
package com.amazon.mosaic.android.components.ui.tab

import android.view.View
import android.view.ViewGroup
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.ui.tab.views.TabItem
import com.amazon.sellermobile.models.pageframework.components.tab.TabComponent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TabComponentTest {
    /**
     * The walk is depth first in child order, so tabs come back in display order.
     */
    private fun View.tabItems(): List<TabItem> = when (this) {
        is TabItem -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).tabItems() }
        else -> emptyList()
    }

    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun tabsComeFromInlineDataAndATapFiresTabSelected() {
        val activity = MosaicRobolectric.activity()
        val model = TabComponent().apply {
            componentId = "tabs"
            // The Closed tab's eventProperties are expected to be copied into its tabSelected
            // event.
            inlineData = "{'type':'TabComponentResponse','tabs':[{'type':'Tab','label':'Open'}," +
                "{'type':'Tab','label':'Closed','eventProperties':{'status':'closed'}}]}".replace('\'', '"')
        }
        val bar = MosaicRobolectric.create("TabComponent", mapOf("context" to activity, "model" to model)) as TabBar
        val events = MosaicRobolectric.recordEvents(bar, "tabSelected")
        activity.setContentView(bar)
        // The main looper is idled instead of polling, so all posted layout work has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = bar.tabItems()
        assertEquals(listOf("Open", "Closed"), tabs.map { it.text.toString() })
        // The response gives no defaultSelectedIndex, and the first tab starts selected.
        assertEquals(true, tabs[0].isSelected)

        // The event is checked right after the click, so it is expected to fire synchronously.
        tabs[1].performClick()
        assertEquals(listOf("tabSelected"), events.map { it.name })
        assertEquals(1, events[0].getProperty<Int>("selectedIndex"))
        // deSelectedIndex is the tab that was selected before, here index 0.
        assertEquals(0, events[0].getProperty<Int>("deSelectedIndex"))
        assertEquals("closed", events[0].getProperty<String>("status")) // the tab's eventProperties
        assertEquals(listOf(false, true), tabs.map { it.isSelected })
    }

    @Test
    fun aResponseWithNoSelectedTabLaysOutWithNoTabSelected() {
        val activity = MosaicRobolectric.activity()
        val model = TabComponent().apply {
            componentId = "tabs"
            // defaultSelectedIndex -1 points at no tab.
            inlineData = "{'type':'TabComponentResponse','defaultSelectedIndex':-1,'tabs':[{'type':'Tab','label':'Open'}]}"
                .replace('\'', '"')
        }
        val bar = MosaicRobolectric.create("TabComponent", mapOf("context" to activity, "model" to model)) as TabBar
        activity.setContentView(bar)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(false), bar.tabItems().map { it.isSelected })
    }
}
