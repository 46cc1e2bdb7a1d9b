/*
 * Runs StackControllerActivity on pages served by MockWebServer and drives it through the
 * Navigation component. Each command becomes an intent for the stack activity. navigate delivers
 * that intent with newIntent and idles the main looper, after which the page stack's history and
 * top item are checked. waitForPage searches the top fragment's view tree for the page and its
 * text component. start must run before send or stack, since both use the lateinit controller.
 */
package com.amazon.mosaic.android.navigation

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.amazon.ceramic.android.CeramicStackItemFragment
import com.amazon.ceramic.common.controller.PageActionController
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.ui.web.WebViewComponent
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.navigation.RouteModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * Lets the JSON below be written with single quotes: {'a':1} becomes {"a":1}.
     */
    private fun q(s: String) = s.replace('\'', '"')

    private fun page(title: String): String {
        // The text component's own response, with title as its single text value.
        val data = q("{'type':'TextComponentResponse','multiLineTextFields':{'type':'MultiLineTextFields'," +
            "'textFieldRows':[{'type':'SpannedTextField','textFields':[{'type':'TextField','value':'$title'}]}]}}")
        // The text response is embedded as a quoted JSON string, so page("Home") gives a layout
        // with one TextComponent whose componentId is "Home".
        return q("{'type':'PageFrameworkLayoutResponse','containers':[{'type':'DivContainer','components':[" +
            "{'type':'TextComponent','componentId':'$title','inlineData':") + org.json.JSONObject.quote(data) + "}]}]}"
    }

    private val server = MockWebServer()
    private lateinit var controller: ActivityController<StackControllerActivity>

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * One queued page per title, handed out in request order, so titles must be listed in the
     * order the pages are fetched.
     */
    private fun serve(vararg titles: String) = titles.forEach { server.enqueue(MockResponse().setBody(page(it))) }

    private fun start(route: RouteModel): StackControllerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StackControllerActivity::class.java)
            .putExtra("NAV_ROUTE_MODEL", route)
        // setup takes the activity through create, start and resume with the route in its intent.
        controller = Robolectric.buildActivity(StackControllerActivity::class.java, intent).setup()
        return controller.get()
    }

    private val stack get() = controller.get().getPageStack()

    /** Runs a Navigation command; returns the intent it sends to the stack activity. */
    private fun send(name: String, params: Map<String, Any?>): Intent {
        // A fresh Navigation component for each call; the command must succeed.
        val nav = MosaicRobolectric.create("Navigation", mapOf())
        assertTrue(name, nav.executeCommand(Command.create(name, params)))
        // The command starts the stack activity from the current activity; the stack itself is not
        // yet changed.
        val sent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(StackControllerActivity::class.java.name, sent.component!!.className)
        return sent
    }

    /** Runs a Navigation command and hands its intent on to the stack activity, as Android does. */
    private fun navigate(name: String, params: Map<String, Any?>) {
        // Only delivering the intent changes the stack, and idling lets the activity handle it.
        controller.newIntent(send(name, params))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search of the view tree for the first PageComponentView, or null if there is
     * none.
     */
    private fun pageView(v: View?): PageComponentView? = when (v) {
        is PageComponentView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { pageView(v.getChildAt(it)) }
        else -> null
    }

    /** Waits until the top stack item is a Mosaic page showing the text component [title]. */
    private fun waitForPage(title: String) = MosaicRobolectric.waitUntil("page $title shows") {
        // Null when the top item is not a Mosaic stack item or has no view yet.
        val top = stack.getTopItem() as? MosaicStackItemFragment
        // The page's children are keyed by componentId, which page() sets to the title.
        pageView(top?.view)?.children?.containsKey(title) == true
    }

    @Test
    fun startsOnTheRoutedPageThenNavigateToPushesAndNavigateBackPopsToBookmarks() {
        serve("Home", "Orders", "Detail")
        start(RouteModel(server.url("/pf/home").toString(), "Mosaic"))
        waitForPage("Home")
        // The start route is the first request fetched.
        assertEquals("/pf/home", server.takeRequest().path)
        assertEquals(1, stack.getHistory().size)

        // A bookmark names the current top of the stack, so "home" marks the Home page.
        navigate("bookmark", mapOf("name" to "home"))
        navigate("navigateTo", mapOf("routeModel" to mutableMapOf("uri" to server.url("/pf/orders").toString())))
        waitForPage("Orders")
        navigate("bookmark", mapOf("name" to "orders"))
        navigate("removeBookmark", mapOf("name" to "orders"))
        navigate("navigateTo", mapOf("routeModel" to mutableMapOf("uri" to server.url("/pf/detail").toString())))
        waitForPage("Detail")
        // Home, Orders and Detail are now stacked.
        assertEquals(3, stack.getHistory().size)

        // a removed bookmark is no way back
        navigate("navigateBack", mapOf("bookmark" to "orders"))
        // Going back to the removed bookmark leaves all three pages in place.
        assertEquals(3, stack.getHistory().size)

        navigate("navigateBack", mapOf())
        // A plain navigateBack pops a single page.
        assertEquals(2, stack.getHistory().size)
        waitForPage("Orders")

        navigate("navigateBack", mapOf("bookmark" to "home"))
        // Going back to the home bookmark pops down to Home.
        assertEquals(1, stack.getHistory().size)
        waitForPage("Home")

        // Back on the last page leaves the stack activity
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun replacingWithARouteThatMakesNoStackItemKeepsTheHistory() {
        serve("Home", "Orders")
        start(RouteModel(server.url("/pf/home").toString(), "Mosaic"))
        waitForPage("Home")
        navigate("navigateTo", mapOf("routeModel" to mutableMapOf("uri" to server.url("/pf/orders").toString())))
        waitForPage("Orders")

        // Replaces the top with a route whose stackItemType makes no stack item.
        navigate("navigateTo", mapOf("routeModel" to mutableMapOf("uri" to server.url("/pf/other").toString(),
            "stackItemType" to "Unknown"), "replace" to true))
        // The history keeps both pages, and Back still lands on Home beneath Orders.
        assertEquals(2, stack.getHistory().size)
        navigate("navigateBack", mapOf())
        waitForPage("Home")
    }

    @Test
    fun routesReachWebCeramicAndExternalTargets() {
        serve("Home")
        start(RouteModel(server.url("/pf/home").toString(), "Mosaic"))
        waitForPage("Home")

        // pf: routes are Mosaic pages over https
        val pf = send("navigateTo", mapOf("url" to "pf://127.0.0.1:${server.port}/pf/orders"))
            .getParcelableExtra<RouteModel>("NAV_ROUTE_MODEL")!!
        // send only builds the intent. The pf scheme becomes https with type Mosaic, and since the
        // route is never delivered it adds nothing to the history.
        assertEquals(RouteModel("https://127.0.0.1:${server.port}/pf/orders", "Mosaic"), pf)

        // an http(s) route is a page around a WebComponent
        val web = server.url("/help").toString()
        // An http URL opens a Mosaic page whose children include a WebViewComponent loading it.
        navigate("navigateTo", mapOf("url" to web))
        MosaicRobolectric.waitUntil("web page shows") {
            pageView((stack.getTopItem() as? MosaicStackItemFragment)?.view)?.children?.values
                ?.any { it is WebViewComponent && it.webView.url == web } == true
        }

        // a ceramic:// route is a Ceramic stack item run by its CMCViewController
        navigate("navigateTo", mapOf("url" to "ceramic://127.0.0.1:${server.port}/c/page"))
        // The ceramic scheme also becomes https.
        val ceramic = stack.getTopItem() as CeramicStackItemFragment
        assertEquals("https://127.0.0.1:${server.port}/c/page", ceramic.uri)
        // The Ceramic root controller's parent is the stack item's eventTarget.
        assertEquals(ceramic.eventTarget, (ceramic.rootComponent as PageActionController).getTargetParent())
        // Home, the web page and the Ceramic page; the pf route was never delivered.
        assertEquals(3, stack.getHistory().size)

        // navigateExternal hands the URL to the system
        assertTrue(MosaicRobolectric.create("Navigation", mapOf())
            .executeCommand(Command.create("navigateExternal", mapOf("url" to "https://example.com/terms"))))
        // The URL leaves as an ACTION_VIEW intent carrying it as data.
        val external = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://example.com/terms", external.dataString)
    }
}
