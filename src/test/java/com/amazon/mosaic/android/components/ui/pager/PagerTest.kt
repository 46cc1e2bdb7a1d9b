/*
 * A Robolectric test of the pager component with three cards, each a page layout holding one text
 * component. It renders the pager, moves it with the setActivePage command, and then moves it by
 * setting the inner pager's currentItem directly. It checks the command's return values, the
 * indicator count, the pageDidChange event and defaultSelectedIndex.
 */
package com.amazon.mosaic.android.components.ui.pager

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.common.lib.component.Command
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagerTest {
    private fun q(s: String) = s.replace('\'', '"')

    /**
     * The JSON is nested twice: the text response is quoted inside the page, and the page is
     * quoted inside the component, because each inlineData is a string.
     */
    private fun card(id: String, value: String): String {
        val data = q("{'type':'TextComponentResponse','multiLineTextFields':{'type':'MultiLineTextFields'," +
            "'textFieldRows':[{'type':'SpannedTextField','textFields':[{'type':'TextField','value':'$value'}]}]}}")
        val page = q("{'type':'PageFrameworkLayoutResponse','containers':[{'type':'DivContainer','components':[" +
            "{'type':'TextComponent','componentId':'$id-text','inlineData':") + JSONObject.quote(data) + "}]}]}"
        // The card id becomes the componentId that getChildObject later looks up, for example
        // three.
        return q("{'type':'PageFrameworkLayoutComponent','componentId':'$id','inlineData':") + JSONObject.quote(page) + "}"
    }

    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun pagerTurnsToTheActivePageAndReportsPageChanges() {
        val activity = MosaicRobolectric.activity()
        val pager = MosaicRobolectric.create("PagerComponent", mapOf("componentId" to "tour", "context" to activity,
            "url" to "setInlineData", "inlineData" to q("{'type':'PagerComponentResponse','showIndicators':true,'cards':[") +
                card("one", "First") + "," + card("two", "Second") + "," + card("three", "Third") + "]}")) as PagerView
        val events = MosaicRobolectric.recordEvents(pager, "Rendered:Complete", "pageDidChange")
        activity.setContentView(pager)
        MosaicRobolectric.waitUntil("the pager renders its first card") { events.any { it.name == "Rendered:Complete" } }
        // Three cards give a pager size of 3 and, with showIndicators true, three indicators.
        assertEquals(3, pager.pagerSize)
        assertEquals(3, pager.indicator.size)

        // Index 2 is the last of the three cards, so the command is handled and returns true.
        assertTrue(pager.executeCommand(Command.create("setActivePage", mapOf("selectedIndex" to 2))))
        assertEquals(2, pager.pager!!.currentItem)
        // Valid indexes are 0 to 2, so index 3 is refused with false and the current item stays 2.
        assertFalse(pager.executeCommand(Command.create("setActivePage", mapOf("selectedIndex" to 3))))
        // This waits until the card at index 2 is registered as a child under its id.
        MosaicRobolectric.waitUntil("the active card is created") { pager.getChildObject("three") != null }

        pager.pager!!.currentItem = 1 // the user swipes back
        MosaicRobolectric.waitUntil("the pager reports the change") { events.any { it.name == "pageDidChange" } }
        // The last recorded event is the change to index 1, and defaultSelectedIndex follows the
        // newly shown page.
        assertEquals(1, events.last().getProperty("index"))
        assertEquals(1, pager.defaultSelectedIndex)
    }
}
