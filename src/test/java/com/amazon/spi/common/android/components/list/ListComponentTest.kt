/*
 * Loads the list page from the local backend and drives its ListComponentView through rendering,
 * paging, sort, filter and the row commands. It checks both the rows on screen and the requests
 * the backend saw. Before the page loads, a reply for page 2 is cached with shouldBust set and "PO
 * 1003" renamed, so the test can see the cached page replaced by the server's. Rows are the
 * RecyclerView's attached RowView children, compared by their left header text, and every
 * asynchronous step is awaited with waitUntil.
 */
package com.amazon.spi.common.android.components.list

import android.view.View
import android.widget.TextView
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView
import com.amazon.mosaic.android.components.ui.views.MultiLineTextView
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.shared.modifiers.CheckboxModifierGroup
import com.amazon.sellermobile.models.pageframework.shared.modifiers.RadioModifierGroup
import com.amazon.sellermobile.models.pageframework.components.list.ListComponent
import com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse
import com.amazon.spi.common.android.components.list.infra.ListDataSource
import com.amazon.spi.common.android.components.list.infra.ListPresenter
import com.amazon.spi.common.android.components.list.views.BadgeView
import com.amazon.spi.common.android.components.list.views.RowView
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.vendormobile.android.VendorApplication
import com.amazon.vendormobile.android.cacheReply
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.backend.BackendStandIn
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class ListComponentTest {
    private val backend = BackendStandIn(File("stubs/backend"))

    @Before
    fun setUp() {
        EnvironmentState.getInstance().debug = true
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())
        backend.start()
    }

    @After
    fun tearDown() = backend.stop()

    private fun q(s: String) = s.replace('\'', '"')

    /**
     * Joins the text of each line with a space, so a multi-line field compares as one string.
     */
    private fun MultiLineTextView.text() = textViews.joinToString(" ") { it.text }

    /**
     * Builds a ListRow with the given id and a single header text field, as a plain Map in the
     * form the row commands accept.
     */
    private fun row(id: String, header: String): Map<*, *> = JsonUtils.getInstance().jsonDeserialize(q("{'type':'ListRow'," +
        "'rowId':'$id','rowHeader':{'type':'HeaderContainer','leftMultiLineTextFields':{'type':'MultiLineTextFields'," +
        "'textFieldRows':[{'type':'SpannedTextField','textFields':[{'type':'TextField','value':'$header'}]}]}}}"), Map::class.java)

    @Test
    fun listPageRendersSortsFiltersPaginatesAndEditsItsRows() {
        // page 2 was cached on an earlier visit (asked with the list's ListRequest); the server wants it fetched again
        val earlier = ListDataSource(ListComponent()).apply { mInternalModel = JsonUtils.getInstance()
            .jsonDeserialize(File("stubs/backend/m/list/items.json").readText(), ListResponse::class.java) }
        // The cached page-2 reply is stored along with that serialized request. Its "PO 1003"
        // becomes "PO 1003 cached", so the plain "PO 1003" header awaited below shows the server's
        // copy replaced it.
        cacheReply("/m/list/items/page2", JSONObject(File("stubs/backend/m/list/items/page2.json").readText())
            .put("cache", JSONObject(q("{'type':'Cache','shouldBust':true}"))).toString().replace("PO 1003", "PO 1003 cached"),
            earlier.mParser.serialize(earlier.buildListRequest())!!)
        val activity = MosaicRobolectric.activity()
        val page = MosaicRobolectric.create("PageFrameworkLayoutComponent",
            mapOf("context" to activity, "url" to "/m/list/page")) as PageComponentView
        activity.setContentView(page)
        // The list exists only once the page has loaded from the backend.
        MosaicRobolectric.waitUntil("the list exists") { page.getChildObject("orders") is ListComponentView }
        val list = page.getChildObject("orders") as ListComponentView
        val presenter = list.getPresenter(ListPresenter::class.java)
        // as? skips any child that is not a RowView, and only children attached to the
        // RecyclerView are counted.
        fun rows() = (0 until list.mRecyclerView.childCount).mapNotNull { list.mRecyclerView.getChildAt(it) as? RowView }
        fun headers() = rows().map { it.mHeaderLeftText.text() }
        fun requests(method: String, path: String) = backend.requests.filter { it.method == method && it.path == path }

        // page 1, then page 2 from the cache and its rows again from the server
        MosaicRobolectric.waitUntil("both pages show") { headers() == listOf("PO 1001", "PO 1002", "PO 1003") }
        // The page-2 refetch that shouldBust calls for is sent exactly once, with Cache-Control
        // no-cache.
        assertEquals("no-cache", requests("POST", "/m/list/items/page2").single().headers.getFirst("Cache-Control"))
        val first = rows()[0]
        // The badge text sits in the first child TextView of the first BadgeView.
        assertEquals("New", ((first.mBadgesContainer.getChildAt(0) as BadgeView).getChildAt(0) as TextView).text.toString())
        assertEquals("12 units", first.mBodyText.text())
        assertEquals(View.VISIBLE, first.mBodyImage.visibility)
        // The image is loaded asynchronously, so its drawable is awaited.
        MosaicRobolectric.waitUntil("the row image loads") { first.mBodyImage.drawable != null }
        assertEquals("Ships Monday", first.mFooterText.text())

        // sort and filter: the list is asked again with a POST ListRequest
        (presenter.mSortDescriptor.modifierGroups[0] as RadioModifierGroup).selected = 0
        assertTrue(list.executeCommand(Command.create("sort", mapOf("inputValue" to presenter.mSortDescriptor.modifierGroups))))
        // the list asks for its page 2 again once the reply shows
        MosaicRobolectric.waitUntil("the sorted list shows") { requests("POST", "/m/list/items/page2").size == 2 && headers().size == 3 }
        // The first POST to /m/list/items is the sort request, and its body carries the selection.
        assertTrue(requests("POST", "/m/list/items")[0].body.contains("\"selected\":0"))
        (presenter.mFilterDescriptor.modifierGroups[0] as CheckboxModifierGroup).checkboxOptions[0].isChecked = true
        assertTrue(list.executeCommand(Command.create("filter", mapOf("inputValue" to presenter.mFilterDescriptor.modifierGroups))))
        MosaicRobolectric.waitUntil("the filtered list shows") { requests("POST", "/m/list/items/page2").size == 3 && headers().size == 3 }
        val filtered = requests("POST", "/m/list/items")[1].body
        // Either spelling of the checked flag in the filter request is accepted.
        assertTrue(filtered, filtered.contains("\"isChecked\":true") || filtered.contains("\"checked\":true"))

        assertTrue(list.executeCommand(Command.create("addRows", mapOf("rows" to listOf(row("po9", "PO 1009"))))))
        MosaicRobolectric.waitUntil("the added row shows") { headers().contains("PO 1009") }
        // Rows are deleted by rowId alone, while updates map each rowId to a new row.
        assertTrue(list.executeCommand(Command.create("deleteRows", mapOf("rows" to listOf("po1")))))
        MosaicRobolectric.waitUntil("the deleted row goes") { !headers().contains("PO 1001") }
        assertTrue(list.executeCommand(Command.create("updateRows", mapOf("rows" to mapOf("po3" to row("po3", "PO 1003 late"))))))
        MosaicRobolectric.waitUntil("the updated row shows") { headers().contains("PO 1003 late") }
        // a refresh asks the server for the rows' updates
        assertTrue(list.executeCommand(Command.create("refreshRows", mapOf("rows" to listOf("po2")))))
        // After the edits, "PO 1001" is gone, "PO 1003 late" and "PO 1009" come from the updates,
        // and "PO 1002 shipped" comes from the server's reply to the refresh.
        MosaicRobolectric.waitUntil("the refreshed row shows") { headers() == listOf("PO 1002 shipped", "PO 1003 late", "PO 1009") }
        assertTrue(requests("POST", "/m/list/update").single().body.contains("\"B002\""))

        assertTrue(list.executeCommand(Command.create("sendActionForRow", mapOf("childId" to "po2", "key" to "ack"))))
        // The key here is spelled "rowID". The row comes back as text in "value".
        val get = Command.create("getRow", mapOf("rowID" to "po2"))
        assertTrue(list.executeCommand(get))
        assertTrue(get.getParameter<String>("value")!!.contains("PO 1002 shipped"))

        // rows may also come as a JSON string
        val later = JsonUtils.getInstance().jsonSerialize(mapOf("po3" to row("po3", "PO 1003 later")))
        assertTrue(list.executeCommand(Command.create("updateRows", mapOf("rows" to later))))
        MosaicRobolectric.waitUntil("the row updated from JSON shows") { headers().contains("PO 1003 later") }
    }
}
