/*
 * Robolectric tests of the bottom navigation bar component served by a MockWebServer. The first
 * test loads a bar from its URL. It then drives the bar only through commands (highlight,
 * visibility, update, getItems, setEnabled) and checks the menu, the recorded events and the
 * command a tapped item carries. The second test checks that a closed port and a response with no
 * items both end in the same three-item bar once Page:Complete fires with the bottom bar setting
 * on.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import android.view.View
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.android.components.base.lib.SettingsComp
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.BottomNavigationBarComponentResponse
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.NavigationItem
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomNavigationBarComponentTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Lets the JSON below be written with single quotes; every single quote becomes a double
     * quote, so labels and IDs passed in must not contain one.
     */
    private fun q(s: String) = s.replace('\'', '"')

    private fun item(id: String, label: String, commands: String = "") =
        "{'type':'NavigationItem','componentId':'$id','label':'$label','icon':612,'commands':[$commands]}"

    private fun response(vararg items: String) =
        q("{'type':'BottomNavigationBarComponentResponse','navigationItems':[" + items.joinToString(",") + "]}")

    private fun bar(url: String): BottomNavBarView {
        val activity = MosaicRobolectric.activity()
        val bar = MosaicRobolectric.create("BottomNavigationBarComponent", mapOf("context" to activity, "url" to url))
            as BottomNavBarView
        activity.setContentView(bar)
        return bar
    }

    private fun BottomNavBarView.labels() = (0 until menu.size()).map { menu.getItem(it).title.toString() }

    @Test
    fun barFromItsUrlRunsItsCommandsAndATapFiresTabSelected() {
        server.enqueue(MockResponse().setBody(response(item("orders", "Orders"), item("returns", "Returns"))))
        val bar = bar(server.url("/m/bottom-bar").toString())
        val events = MosaicRobolectric.recordEvents(bar, "tabSelected", "onVisibilityChange", "setEnabled")
        assertTrue(bar.executeCommand(Command.create("refresh")))
        // refresh fetches the URL given at creation, and the served items reach the menu later,
        // hence the wait.
        MosaicRobolectric.waitUntil("the served bar shows") { bar.labels() == listOf("Orders", "Returns") }
        assertEquals(View.VISIBLE, bar.visibility)

        assertTrue(bar.executeCommand(Command.create("setHighlight", mapOf("componentId" to "returns"))))
        // Menu items are looked up by the hash code of their componentId, which is the ID the bar
        // gives each item.
        assertTrue(bar.menu.findItem("returns".hashCode()).isChecked)
        assertEquals("returns", bar.getHighlightItemId())
        assertTrue(bar.executeCommand(Command.create("setVisibility", mapOf("visibility" to "gone"))))
        assertEquals(View.GONE, bar.visibility)
        // single() also proves that setHighlight fired none of the recorded events; the visibility
        // change is the only one so far.
        assertEquals("gone", events.single().getProperty<String>("visibility"))

        // The new model is parsed the way the served JSON is; the Tasks item carries a command
        // entry that sets the ContextComp property tab to tasks.
        val items = JsonUtils.getInstance().jsonDeserialize(response(item("home", "Home"), item("tasks", "Tasks",
            "{'type':'CommandEntry','destination':'ContextComp','name':'setProperty','parameters':{'name':'tab','value':'tasks'}}")),
            BottomNavigationBarComponentResponse::class.java).navigationItems
        assertTrue(bar.executeCommand(Command.create("update", mapOf("model" to items))))
        assertEquals(listOf("Home", "Tasks"), bar.labels())
        val get = Command.create("getItems")
        assertTrue(bar.executeCommand(get))
        assertEquals(listOf("home", "tasks"), get.getParameter<List<NavigationItem>>("value")!!.map { it.componentId })

        // Selecting by ID stands in for a tap, so it must fire tabSelected and run the item's
        // commands.
        bar.selectedItemId = "tasks".hashCode() // a tap
        assertEquals("tasks", events.single { it.name == "tabSelected" }.getProperty<String>("componentId"))
        // The item's command reaches ContextComp after the event, so the property is waited for
        // rather than read at once.
        MosaicRobolectric.waitUntil("the tapped item's command ran") {
            (MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp).getProperty<Any>("tab") == "tasks"
        }

        // a disabled tab takes no taps
        assertTrue(bar.executeCommand(Command.create("setEnabled", mapOf("ID" to 0, "value" to "false"))))
        // Home sits at menu position 0, the ID disabled above, so selecting it must not add a
        // second tabSelected event.
        bar.selectedItemId = "home".hashCode()
        assertEquals(1, events.count { it.name == "tabSelected" })
        // The setEnabled event carries a Boolean false, though the command passed the string
        // "false".
        assertEquals(false, events.single { it.name == "setEnabled" }.getProperty<Boolean>("setEnabled"))
    }

    @Test
    fun unreachableUrlOrAnEmptyResponseShowsTheAssetBar() {
        server.enqueue(MockResponse().setBody(response()))
        // Starting a server and shutting it down at once yields a URL on which nothing listens, so
        // the first bar's request fails.
        val closed = MockWebServer().apply { start(); shutdown() }
        // enabled as StackControllerActivity's enableBottomBar stores it, the bar loads on the first Page:Complete
        SettingsComp.getInstance().executeCommand(Command.create("setKeyValue",
            mapOf("key" to "BottomBarEnabledSetting", "value" to true)))
        // Both the failed request and the empty item list must end in the same three-item bar.
        for (url in listOf(closed.url("/m/bottom-bar").toString(), server.url("/m/bottom-bar").toString())) {
            val bar = bar(url)
            UICoreComp.getInstance().fireEvent(Event.createEvent("Page:Complete"))
            MosaicRobolectric.waitUntil("the asset bar shows for $url") { bar.menu.size() == 3 }
            assertEquals(listOf("Home", "Notifications", "Menu"), bar.labels())
            assertEquals(View.VISIBLE, bar.visibility)
        }
    }
}
