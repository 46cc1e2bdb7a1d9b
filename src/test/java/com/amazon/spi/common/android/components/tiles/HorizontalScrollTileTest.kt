/*
 * Drives a tile page end to end under Robolectric: a PageFrameworkLayoutComponent loads
 * /m/tiles/page from a BackendStandIn serving the files under stubs/backend. The test waits for
 * the HorizontalScrollTileView registered as summary to hold three tiles and checks each tile's
 * joined text. It then runs the strip's logTileShown command against a metric logger that keeps
 * only names, and records tileClick events while clicking the second tile. setUp puts the debug
 * flag and network interface on shared singletons and starts the backend before any page is built;
 * tearDown stops the backend after each test.
 */
package com.amazon.spi.common.android.components.tiles

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView
import com.amazon.mosaic.android.components.ui.views.MultiLineTextView
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger
import com.amazon.mosaic.common.lib.metrics.Metric
import com.amazon.spi.common.android.components.tiles.views.tiles.MultiLineTextViewTileView
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.vendormobile.android.VendorApplication
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.backend.BackendStandIn
import java.io.File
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
class HorizontalScrollTileTest {
    /**
     * JUnit makes one test-class instance per test method, so every test gets its own backend,
     * which setUp starts and tearDown stops.
     */
    private val backend = BackendStandIn(File("stubs/backend"))

    @Before
    fun setUp() {
        // These are process-wide singletons, so the debug flag and the VendorNetworkImpl stay set
        // for later tests in the same sandbox.
        EnvironmentState.getInstance().debug = true
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())
        backend.start()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun tilePageShowsTheStripLogsTheShownTilesAndFiresTileClick() {
        val metrics = mutableListOf<String>()
        // Adds happen under the list's own lock, so concurrent record calls do not interleave.
        ComponentFactory.getInstance().withMetricLogger(object : DefaultMetricLogger() {
            override fun record(metric: Metric) { synchronized(metrics) { metrics.add(metric.name()) } }
        })
        val activity = MosaicRobolectric.activity()
        val page = MosaicRobolectric.create("PageFrameworkLayoutComponent",
            mapOf("context" to activity, "url" to "/m/tiles/page")) as PageComponentView
        activity.setContentView(page)
        // Polls until the page has built its summary child and the strip holds exactly three
        // tiles; the as? casts keep the condition false instead of throwing while the child is
        // missing or of another type.
        MosaicRobolectric.waitUntil("the strip shows") {
            (page.getChildObject("summary") as? HorizontalScrollTileView)?.mTileContainer?.childCount == 3
        }
        val strip = page.getChildObject("summary") as HorizontalScrollTileView
        val tiles = (0 until 3).map { strip.mTileContainer.getChildAt(it) as MultiLineTextViewTileView }
        // A tile's text is its MultiLineTextView lines joined by one space, so lines Open POs and
        // 4 read as Open POs 4.
        assertEquals(listOf("Open POs 4", "Shipments 2", "Invoices 7"),
            tiles.map { (it.mTileView as MultiLineTextView).textViews.joinToString(" ") { v -> v.text } })

        // logTileShown takes the metricName prefix; the next assertion expects the logged name to
        // be that prefix with 2 appended.
        assertTrue(strip.executeCommand(Command.create("logTileShown", mapOf("metricName" to "SummaryTileShown:"))))
        assertTrue(metrics.toString(), metrics.contains("SummaryTileShown:2"))

        // Recording starts before the click so the event is caught; single() below also fails if
        // the click fires more than one tileClick.
        val clicks = MosaicRobolectric.recordEvents(strip, "tileClick")
        tiles[1].mTileView.performClick()
        assertEquals("/m/home/shipments", clicks.single().getProperty<String>("url"))
    }
}
