/*
 * Exercises ComponentUtils' path resolution, command routing and named-parameter translation on a
 * real component tree. setUp builds a page framework layout "orders" from inline JSON, waits for
 * Page:Complete, then adds it to SMPUICoreComp so dotted paths starting at the root can find it;
 * tearDown removes it so later tests do not see it. The tests resolve components relative to the
 * text component "body" and check how strings such as event[text] are filled from an event, a
 * command, runtime properties and shared settings.
 */
package com.amazon.mosaic.android.components.base.lib

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentUtilsTest {
    private val utils = ComponentUtils.getInstance()
    private lateinit var page: PageComponentView
    private lateinit var body: ComponentInterface<*>
    private lateinit var ok: ComponentInterface<*>

    /**
     * Lets JSON be written with single quotes; every single quote becomes a double quote, so no
     * value here may contain an apostrophe.
     */
    private fun q(s: String) = s.replace('\'', '"')

    /** A root page "orders" (a child of SMPUICoreComp, as the stack adds it) holding a text "body" and a button "ok". */
    @Before
    fun setUp() {
        MosaicRobolectric.init()
        val activity = MosaicRobolectric.activity()
        // The text component's inline data is itself a JSON string, so it is built separately and
        // embedded with JSONObject.quote, which escapes its inner double quotes, instead of going
        // through q again.
        val text = q("{'type':'TextComponentResponse','multiLineTextFields':{'type':'MultiLineTextFields','textFieldRows':[" +
            "{'type':'SpannedTextField','textFields':[{'type':'TextField','value':'Body'}]}]}}")
        page = MosaicRobolectric.create("PageFrameworkLayoutComponent", mapOf("componentId" to "orders",
            "context" to activity, "url" to "setInlineData", "isRootLayout" to true,
            "inlineData" to q("{'type':'PageFrameworkLayoutResponse','containers':[{'type':'DivContainer','components':[" +
                "{'type':'TextComponent','componentId':'body','inlineData':") + org.json.JSONObject.quote(text) + "}," +
                q("{'type':'Button','componentId':'ok','label':'OK'}]}]}"))) as PageComponentView
        // Subscribes before the page is attached so an early Page:Complete is not missed.
        val events = MosaicRobolectric.recordEvents(page, "Page:Complete")
        activity.setContentView(page)
        MosaicRobolectric.waitUntil("the page completes") { events.isNotEmpty() }
        // tearDown asks the factory for SMPUICoreComp again and relies on getting the same
        // instance to remove the page.
        MosaicRobolectric.create("SMPUICoreComp", mapOf()).executeCommand(Command.create("addChild", mapOf("childComponent" to page)))
        // Children are found by componentId once the page has completed.
        body = page.getChildObject("body") as ComponentInterface<*>
        ok = page.getChildObject("ok") as ComponentInterface<*>
    }

    @After
    fun tearDown() {
        MosaicRobolectric.create("SMPUICoreComp", mapOf()).executeCommand(Command.create("removeChild", mapOf("childComponent" to page)))
    }

    @Test
    fun commandsAreRoutedByDottedPathFromTheSourceUpward() {
        // A bare name is looked up from the source upward, so "ok" is found as a sibling of body.
        assertSame(ok, utils.resolveComponentByPath("ok", body))
        // With no source, the first segment must name a component under the root; "orders" is
        // reachable only because setUp added the page to SMPUICoreComp.
        assertSame(ok, utils.resolveComponentByPath("orders.ok", null))
        assertSame(page, utils.resolveComponentByPath("orders", body))
        // A name not in the tree resolves to the factory's own ContextComp, the same instance
        // create returns.
        assertSame(MosaicRobolectric.create("ContextComp", mapOf()), utils.resolveComponentByPath("ContextComp", body))
        // A path whose last segment matches nothing gives null rather than falling back to its
        // parent.
        assertNull(utils.resolveComponentByPath("orders.nothing", body))

        val entry = CommandEntry()
        entry.destination = "orders"
        entry.name = "setRuntimeProperty"
        // "command[status]" is translated from the entry's own parameters, so the property is
        // stored as "open", not as the literal text.
        entry.parameters = mutableMapOf("key" to "filter", "value" to "command[status]", "status" to "open")
        assertTrue(utils.executeCommandForEntry(entry, body))
        val read = Command.create("getRuntimeProperty", mapOf("key" to "filter"))
        assertTrue(page.executeCommand(read))
        assertEquals("open", read.getParameter<Any>("value"))
        entry.destination = "nowhere"
        // An unresolved destination makes executeCommandForEntry return false.
        assertFalse(utils.executeCommandForEntry(entry, body))
    }

    @Test
    fun namedParametersAreTranslatedFromTheEventCommandRuntimePropertiesAndSharedSettings() {
        // Stored on the page, which is passed below as the runtimeProperty source, so
        // runtimeProperty[filter] reads it.
        page.executeCommand(Command.create("setRuntimeProperty", mapOf("key" to "filter", "value" to "open")))
        SettingsComp.getInstance().executeCommand(Command.create("setKeyValue", mapOf("key" to "region", "value" to "NA")))
        val event = Event.createEvent("onTextChanged", body, mapOf("text" to "B000123"))
        val command = Command.create("search", mapOf("page" to 2))
        val sources = mapOf<String, Any>("event" to event, "command" to command, "runtimeProperty" to page)

        val out = HashMap<String, Any>()
        // Covers each source, a placeholder inside a longer string, a fallback after || used when
        // the key is missing, and placeholders nested in maps and lists.
        utils.translateNamedParameters(mapOf("q" to "event[text]", "p" to "command[page]", "f" to "runtimeProperty[filter]",
            "r" to "sharedSettings[region]", "msg" to "Searching event[text] in sharedSettings[region]",
            "missing" to "event[nope]||'none'", "nested" to mapOf("list" to listOf("event[text]", mapOf("x" to "command[page]")))),
            out, sources)
        // A placeholder that is the whole string keeps its value's type (p stays the Int 2), while
        // embedded ones are substituted as text.
        assertEquals(mapOf("q" to "B000123", "p" to 2, "f" to "open", "r" to "NA", "msg" to "Searching B000123 in NA",
            "missing" to "none", "nested" to mapOf("list" to listOf("B000123", mapOf("x" to 2)))), out)

        // a command that defers its children's translation keeps the commands it carries as they are
        val deferred = HashMap<String, Any>()
        // The command source is replaced by one with deferChildTranslation true; the "commands"
        // list is then copied unchanged while "q" is still translated.
        utils.translateNamedParameters(mapOf("commands" to listOf("event[text]"), "q" to "event[text]"), deferred,
            sources + ("command" to Command.create("setContent", mapOf("deferChildTranslation" to true))))
        assertEquals(mapOf("commands" to listOf("event[text]"), "q" to "B000123"), deferred)
    }
}
