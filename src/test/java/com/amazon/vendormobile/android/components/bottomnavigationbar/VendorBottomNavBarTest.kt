/*
 * Checks where VendorBottomNavBarView gets its items and what its commands do. Each bar is built,
 * then a Page:Complete event for HomePageLayout is fired through the UI core comp to make it load.
 * The test walks the sources in turn: offline, the asset's three items; with a BackendStandIn
 * running, its served items; then a reply stored with cacheReply, also under a forced network
 * failure. On one bar it then runs setVisibility, update, setHighlight and getItems, and a
 * selection that must fire tabSelected, log a metric and run the item's own ContextComp command.
 * The steps share the cache, the factory's singletons and the event recorder, so their order
 * matters.
 */
package com.amazon.vendormobile.android.components.bottomnavigationbar

import android.view.View
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger
import com.amazon.mosaic.common.lib.metrics.Metric
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.BottomNavigationResponse
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.NavigationItem
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.spi.common.android.util.network.NetworkImpl
import com.amazon.vendormobile.android.VendorApplication
import com.amazon.vendormobile.android.cacheReply
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.backend.BackendStandIn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class VendorBottomNavBarTest {
    /**
     * Lets JSON be written with single quotes inside Kotlin strings; every ' becomes a double
     * quote, so labels and values here cannot hold an apostrophe.
     */
    private fun q(s: String) = s.replace('\'', '"')

    /**
     * One NavigationItem object with a fixed icon value; commands is pasted between the brackets
     * as given, so callers pass command objects already written out.
     */
    private fun item(id: String, label: String, commands: String = "") =
        "{'type':'NavigationItem','componentId':'$id','label':'$label','icon':612,'commands':[$commands]}"

    /**
     * Each call creates a new bar and sets it as the content of MosaicRobolectric's activity.
     */
    private fun bar(): VendorBottomNavBarView {
        val activity = MosaicRobolectric.activity()
        return (MosaicRobolectric.create("BottomNavigationBarComponent", mapOf("context" to activity)) as VendorBottomNavBarView)
            .also { activity.setContentView(it) }
    }

    /**
     * Titles of the menu items in menu order, compared against the expected label lists.
     */
    private fun VendorBottomNavBarView.labels() = (0 until menu.size()).map { menu.getItem(it).title.toString() }

    // the bar loads when the home page completes, as the app's UI core comp hears it
    private fun homePageCompletes() = (ComponentFactory.getInstance().create("SMPUICoreComp", null, null) as EventTargetInterface)
        .fireEvent(Event.createEvent("Page:Complete", null, mapOf("componentId" to "HomePageLayout")))

    @Test
    fun barShowsTheServedNavbarElseTheCachedReplyElseTheAssetAndRunsItsCommands() {
        EnvironmentState.getInstance().debug = true
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())
        val metrics = mutableListOf<String>()
        // The logger keeps only metric names, so BottomNavBarTapped:tasks can be looked up at the
        // end.
        ComponentFactory.getInstance().withMetricLogger(object : DefaultMetricLogger() {
            override fun record(metric: Metric) { synchronized(metrics) { metrics.add(metric.name()) } }
        })

        // No backend is listening yet, so the bar must end up on the three items of its asset.
        val offline = bar()
        homePageCompletes()
        MosaicRobolectric.waitUntil("the asset bar shows") { offline.labels() == listOf("Home", "Notifications", "Menu") }

        val backend = BackendStandIn(File("stubs/backend"))
        backend.start()
        try {
            val served = bar()
            homePageCompletes()
            MosaicRobolectric.waitUntil("the served bar shows") { served.labels() == listOf("Home", "Accounts") }
            // The newest request the backend saw must be a GET of the navbar path.
            assertEquals("GET /m/home/navbar", backend.requests.last().let { it.method + " " + it.path })
        } finally {
            backend.stop()
        }

        // a reply the server let the app cache on an earlier visit
        cacheReply("m/home/navbar", q("{'backgroundColor':'#FFFFFF','activeItemColor':'#007185','inactiveItemColor':'#565959','navigationItems':[" + item("home", "Home") + "," + item("reports", "Reports") + "]}"))
        // The backend is stopped by now, so this bar can only show the two items of the reply just
        // cached.
        val bar = bar()
        // Recording starts before any command runs on this bar, so the single onVisibilityChange
        // and tabSelected events read below are this bar's only ones.
        val events = MosaicRobolectric.recordEvents(bar, "tabSelected", "onVisibilityChange", "onUpdate")
        homePageCompletes()
        MosaicRobolectric.waitUntil("the cached bar shows") { bar.labels() == listOf("Home", "Reports") }
        // when the request fails (the network's debug option), the bar falls back on the reply the app cached
        NetworkImpl.injectFailureForResponseType(String::class.java) // the data source asks for the body as a String
        // finally removes the injected failure even if the wait times out, so later requests in
        // the sandbox go through.
        try {
            val fallback = bar()
            homePageCompletes()
            MosaicRobolectric.waitUntil("the cached bar shows on a failure") { fallback.labels() == listOf("Home", "Reports") }
        } finally {
            NetworkImpl.extractFailureForResponseType(String::class.java)
        }
        // The earlier cached bar is still visible after the failure round; only the setVisibility
        // command below changes it.
        assertEquals(View.VISIBLE, bar.visibility)

        // visibility is given as a lower-case word; gone must give View.GONE, and the event
        // carries the same word back.
        assertTrue(bar.executeCommand(Command.create("setVisibility", mapOf("visibility" to "gone"))))
        assertEquals(View.GONE, bar.visibility)
        assertEquals("gone", events.single { it.name == "onVisibilityChange" }.getProperty<String>("visibility"))

        // Items are built through JsonUtils from the same JSON shape the bar loads; the tasks item
        // carries a CommandEntry that sets the ContextComp property tab to tasks.
        val items = JsonUtils.getInstance().jsonDeserialize(q("{'navigationItems':[" + item("home", "Home") + "," +
            item("tasks", "Tasks", "{'type':'CommandEntry','destination':'ContextComp','name':'setProperty'," +
                "'parameters':{'name':'tab','value':'tasks'}}") + "]}"), BottomNavigationResponse::class.java).navigationItems
        // update must replace the menu with these two items and fire onUpdate.
        assertTrue(bar.executeCommand(Command.create("update", mapOf("items" to items))))
        assertEquals(listOf("Home", "Tasks"), bar.labels())
        assertTrue(events.any { it.name == "onUpdate" })
        assertTrue(bar.executeCommand(Command.create("setHighlight", mapOf("componentId" to "home"))))
        // Menu item ids are the hashCode of each componentId, so home is found by that number.
        assertTrue(bar.menu.findItem("home".hashCode()).isChecked)
        // getItems writes its result into the command's value parameter, which is read back after
        // executeCommand returns.
        val get = Command.create("getItems")
        assertTrue(bar.executeCommand(get))
        assertEquals(listOf("home", "tasks"), get.getParameter<List<NavigationItem>>("value")!!.map { it.componentId })

        // Setting selectedItemId goes through the bar's item-selected listener as a tap would; it
        // must fire tabSelected, log BottomNavBarTapped: plus the componentId and run the item's
        // commands.
        bar.selectedItemId = "tasks".hashCode() // a tap
        assertEquals("tasks", events.single { it.name == "tabSelected" }.getProperty<String>("componentId"))
        assertTrue(metrics.contains("BottomNavBarTapped:tasks"))
        // The item's command may finish later, so the test polls ContextComp's tab property until
        // it reads tasks.
        MosaicRobolectric.waitUntil("the tapped item's command ran") {
            (MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp).getProperty<Any>("tab") == "tasks"
        }
    }
}
