/*
 * Robolectric tests for the page layout component. The first renders an inline page and routes a
 * button event through the page's event mapping to a ContextComp command. The second loads a page
 * from a MockWebServer and opens a modal dialog with displayModal. The third swaps the factory's
 * NetworkInterface for a fake that answers the first request as cached and later ones as fresh,
 * then checks the refetch that follows a cached page marked to bust. Helpers q and text, and the
 * page fixture, supply the JSON.
 */
package com.amazon.mosaic.android.components.ui.pageframework

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.common.lib.network.NetworkInterface
import com.amazon.mosaic.common.lib.network.Response
import com.amazon.mosaic.common.lib.network.ResponseHandler
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj
import com.amazon.mosaic.common.lib.component.Command
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PageRenderingTest {
    private fun q(s: String) = s.replace('\'', '"')

    /**
     * This builds a TextComponent with one row holding one field. Its response JSON is embedded as
     * a quoted string in inlineData.
     */
    private fun text(id: String, value: String): String {
        val data = q("{'type':'TextComponentResponse','multiLineTextFields':{'type':'MultiLineTextFields'," +
            "'textFieldRows':[{'type':'SpannedTextField','textFields':[{'type':'TextField','value':'$value'}]}]}}")
        return q("{'type':'TextComponent','componentId':'$id','inlineData':") + org.json.JSONObject.quote(data) + "}"
    }

    /**
     * The page has a TOP floating sub-container, a div container holding a text component and the
     * ok button, and a BOTTOM floating sub-container. Its mapping says that when ok raises
     * buttonClick, ContextComp gets setProperty with tapped set to yes.
     */
    private val page = q("{'type':'PageFrameworkLayoutResponse','title':'Orders','containers':[" +
        "{'type':'PageSubContainer','floatingLayoutMode':'TOP','components':[" + text("head", "Header") + "]}," +
        "{'type':'DivContainer','components':[" + text("body", "Body") + "," +
        "  {'type':'Button','componentId':'ok','label':'OK'}]}," +
        "{'type':'PageSubContainer','floatingLayoutMode':'BOTTOM','components':[" + text("foot", "Footer") + "]}]," +
        "'eventToCommandMapping':[{'type':'EventMapEntry','event':'buttonClick','source':'ok','commands':[" +
        "  {'type':'CommandEntry','destination':'ContextComp','name':'setProperty'," +
        "   'parameters':{'name':'tapped','value':'yes'}}]}]}")

    private val server = MockWebServer()

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun inlinePageRendersItsContainersAndRoutesEvents() {
        val activity = MosaicRobolectric.activity()
        // url is set to setInlineData alongside inlineData. No server response is queued in this
        // test, so the page must come from the inlineData string.
        val view = MosaicRobolectric.create("PageFrameworkLayoutComponent", mapOf(
            "componentId" to "page", "context" to activity, "url" to "setInlineData",
            "inlineData" to page, "isRootLayout" to true)) as PageComponentView
        // Recording starts before the view is attached, so events raised during attach are
        // captured.
        val events = MosaicRobolectric.recordEvents(view, "Rendered:Complete", "Page:Complete")
        activity.setContentView(view)

        // The description includes the event names seen so far, so a timeout message shows how far
        // the page got.
        MosaicRobolectric.waitUntil("page completes " + events.map { it.name }) { events.any { it.name == "Page:Complete" } }
        assertTrue(events.any { it.name == "Rendered:Complete" })
        // Intersecting with the four ids ignores any other children, but every one of head, body,
        // ok and foot must be present.
        assertEquals(setOf("head", "body", "ok", "foot"), view.children.keys.intersect(setOf("head", "body", "ok", "foot")))

        (view.getChildObject("ok") as com.amazon.mosaic.common.lib.component.ComponentInterface<*>)
            .executeCommand(Command.create("tapButton"))
        // The check relies on create("ContextComp") giving access to the instance that the mapped
        // setProperty command wrote to.
        MosaicRobolectric.waitUntil("the mapped command ran") {
            (MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp).getProperty<Any>("tapped") == "yes"
        }
    }

    @Test
    fun pageFromUrlShowsItsModalOnDisplayModal() {
        // The served page holds a DialogComponent in MODAL presentation mode titled "Sure?".
        server.enqueue(MockResponse().setBody(q("{'type':'PageFrameworkLayoutResponse','containers':[" +
            "{'type':'DivContainer','components':[" + text("body", "Body") + "," +
            " {'type':'DialogComponent','componentId':'confirm','presentationMode':'MODAL','title':'Sure?'}]}]}")))
        val activity = MosaicRobolectric.activity()
        val view = MosaicRobolectric.create("PageFrameworkLayoutComponent", mapOf(
            "componentId" to "page", "context" to activity, "url" to server.url("/m/page").toString(),
            "isRootLayout" to true)) as PageComponentView
        val events = MosaicRobolectric.recordEvents(view, "Page:Complete")
        activity.setContentView(view)
        // Page:Complete is the only recorded event, so any event means the page finished.
        MosaicRobolectric.waitUntil("page from the server completes") { events.isNotEmpty() }
        assertEquals("/m/page", server.takeRequest().path)

        // compToDisplay names the dialog by its componentId.
        assertTrue(view.executeCommand(Command.create("displayModal", mapOf("compToDisplay" to "confirm"))))
        // The dialog appears after the command returns, and getLatestAlertDialog is null until one
        // exists.
        MosaicRobolectric.waitUntil("the modal shows") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    /** The app's network layer as NetworkDataSource sees it: the first answer comes from the cache. */
    private class CachedThenFreshNetwork(private val cached: String, private val fresh: String) : NetworkInterface {
        /**
         * The configuration is copied from the factory's current interface. The fake must
         * therefore be built before withNetworkInterface replaces that interface, which the test
         * does.
         */
        override var networkInterfaceConfiguration = ComponentFactory.getInstance().networkInterface.networkInterfaceConfiguration
        /**
         * Requests are kept in call order, so index 1 is the second request.
         */
        val requests = mutableListOf<RequestObj>()
        /**
         * The handler is answered synchronously inside execute. Only the first request gets the
         * cached body with fromCache true, and every later one gets the fresh body with fromCache
         * false.
         */
        override fun <T> execute(request: RequestObj, handler: ResponseHandler<T>?, clazz: Class<T>) {
            requests.add(request)
            val fromCache = requests.size == 1
            handler?.onSuccess(Response((if (fromCache) cached else fresh) as T, 200, emptyMap(), fromCache))
        }
        /**
         * The metric key is ignored and the call goes to the plain execute.
         */
        override fun <T> execute(request: RequestObj, metricKey: String, handler: ResponseHandler<T>?, clazz: Class<T>) =
            execute(request, handler, clazz)
        /**
         * Nothing is in flight to cancel, because execute finishes synchronously.
         */
        override fun cancel(tag: String) {}
    }

    @Test
    fun cachedPageMarkedToBustIsRequestedAgainWithoutCache() {
        // The cached page has checkSum abc and asks to be busted. The fresh page has checkSum def
        // and different body text.
        val network = CachedThenFreshNetwork(
            q("{'type':'PageFrameworkLayoutResponse','checkSum':'abc','cache':{'type':'Cache','shouldBust':true}," +
                "'containers':[{'type':'DivContainer','components':[" + text("body", "Old") + "]}]}"),
            q("{'type':'PageFrameworkLayoutResponse','checkSum':'def','containers':[{'type':'DivContainer'," +
                "'components':[" + text("body", "New") + "]}]}"))
        // The app's interface is kept so it can be put back at the end.
        val appNetwork = ComponentFactory.getInstance().networkInterface
        // From here on, every request made through the factory goes to the fake.
        ComponentFactory.getInstance().withNetworkInterface(network)
        val activity = MosaicRobolectric.activity()
        // No request leaves the process, because the fake answers every URL.
        val view = MosaicRobolectric.create("PageFrameworkLayoutComponent", mapOf(
            "componentId" to "page", "context" to activity, "url" to "https://vendorcentral.amazon.com/m/page",
            "isRootLayout" to true)) as PageComponentView
        activity.setContentView(view)

        // Seeing checkSum def proves that the second response replaced the cached page.
        MosaicRobolectric.waitUntil("the fresh page replaces the cached one") {
            (view.data as PageFrameworkLayoutResponse?)?.checkSum == "def"
        }
        // The refetch carries the cached checksum abc and no-cache. The map is compared whole, so
        // no other header may be present.
        assertEquals(mapOf("Cache-CheckSum" to "abc", "Cache-Control" to "no-cache"), network.requests[1].headers)
        // Later tests in the same process see the app's network interface again.
        ComponentFactory.getInstance().withNetworkInterface(appNetwork)
    }
}
