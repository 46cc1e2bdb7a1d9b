/*
 * Verifies that an ExpanderComponentView switches between a body and a collapsed body, both found
 * among its rendered children by fixed component ids. It fires willExpand and didExpand on
 * expanding, onCollapse on collapsing, and nothing when asked to collapse while already collapsed.
 * The model nests JSON documents as string values, built with JSONObject.quote.
 */
package com.amazon.mosaic.android.components.ui.expander

import android.os.Looper
import android.view.View
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.compound.ExpanderComponent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpanderTest {
    private fun q(s: String) = s.replace('\'', '"')

    /**
     * Builds a TextComponent whose inlineData is a whole TextComponentResponse encoded as a JSON
     * string; value goes through q, so it may not contain an apostrophe.
     */
    private fun text(id: String, value: String): String {
        val data = q("{'type':'TextComponentResponse','multiLineTextFields':{'type':'MultiLineTextFields'," +
            "'textFieldRows':[{'type':'SpannedTextField','textFields':[{'type':'TextField','value':'$value'}]}]}}")
        // JSONObject.quote adds the surrounding quotes and escapes the inner document's quotes, so
        // the inner document becomes a single string value.
        return q("{'type':'TextComponent','componentId':'$id','inlineData':") + JSONObject.quote(data) + "}"
    }

    @Before
    fun setUp() { MosaicRobolectric.init() }

    @Test
    fun expanderShowsItsBodyOrItsCollapsedBody() {
        // The children use the ids the test later looks up: a toggle button, the body and the
        // collapsed body.
        val data = q("{'type':'CompoundComponentResponse','containers':[{'type':'DivContainer','components':[" +
            "{'type':'Button','componentId':'Expander_toggleId','label':'More','enabled':true}," +
            text("Expander_bodyCCId", "All the details") + "," + text("Expander_collapseBodyCCId", "Summary") + "]}]}")
        val activity = MosaicRobolectric.activity()
        // expandedOnCreate false makes the expander start collapsed, so the summary shows first.
        val expander = MosaicRobolectric.create("ExpanderComponent", mapOf("context" to activity, "model" to
            JsonUtils.getInstance().jsonDeserialize(q("{'type':'ExpanderComponent','componentId':'details'," +
                "'expandedOnCreate':false,'inlineData':") + JSONObject.quote(data) + "}", ExpanderComponent::class.java)))
            as ExpanderComponentView
        val events = MosaicRobolectric.recordEvents(expander, "Rendered:Complete", "willExpand", "didExpand", "onCollapse")
        activity.setContentView(expander)
        // The children exist only after rendering, so getChildObject is called only after
        // Rendered:Complete.
        MosaicRobolectric.waitUntil("the expander renders") { events.any { it.name == "Rendered:Complete" } }
        val body = expander.getChildObject("Expander_bodyCCId") as View
        val summary = expander.getChildObject("Expander_collapseBodyCCId") as View
        // Idles the main looper so posted visibility changes are applied, then pairs the body's
        // visibility with the summary's.
        fun shown() = shadowOf(Looper.getMainLooper()).idle().let { body.visibility to summary.visibility }
        assertEquals(View.GONE to View.VISIBLE, shown())

        events.clear()
        assertTrue(expander.executeCommand(Command.create("expand")))
        assertEquals(listOf("willExpand", "didExpand"), events.map { it.name })
        assertEquals(View.VISIBLE to View.GONE, shown())

        // toggle from the expanded state collapses it and fires onCollapse.
        assertTrue(expander.executeCommand(Command.create("toggle")))
        assertEquals("onCollapse", events.last().name)
        assertEquals(View.GONE to View.VISIBLE, shown())

        events.clear()
        // Collapsing while collapsed still returns true but fires no event.
        assertTrue(expander.executeCommand(Command.create("collapse"))) // already collapsed: nothing to do
        assertEquals(listOf<String>(), events.map { it.name })
    }
}
