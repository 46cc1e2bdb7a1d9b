/*
 * Robolectric tests that build bar and line chart components from page JSON, wait for
 * "Rendered:Complete", and then inspect the chart widget that is the component's first child. The
 * bar test passes its data inline. The line test serves its data from a MockWebServer that setUp
 * and tearDown start and stop around each test. Helpers q, entry and data build the JSON. Taps are
 * simulated with highlightValue and checked against the metaData of the recorded events.
 */
package com.amazon.mosaic.android.components.ui.nativechart

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.sellermobile.models.pageframework.components.nativechart.NativeChartComponent
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeChartComponentTest {
    /**
     * Every single quote becomes a double quote, so JSON can be written readably inside Kotlin
     * strings, for example {'a':1} becomes {"a":1}. Because of this, values passed through q
     * cannot contain an apostrophe.
     */
    private fun q(s: String) = s.replace('\'', '"')

    /**
     * The more text is inserted after metaData inside the same object, so it must start with a
     * comma, as in ",'disabled':true". The metaData day is the label, and tap events later carry
     * it back.
     */
    private fun entry(x: Int, label: String, y: Int, more: String = "") = q("{'type':'DataEntry','xValue':$x,'xLabel':'$label'," +
        "'yValue':$y,'selectable':true,'metaData':{'day':'$label'}$more}")

    /**
     * The result always holds exactly one data set with one color and one disabled color, which
     * the tests rely on through single(). Entries are already quoted by entry, so only the
     * surrounding text passes through q.
     */
    private fun data(vararg entries: String) = q("{'type':'NativeChartComponentResponse','dataSets':[{'type':'DataSet'," +
        "'colorScheme':{'type':'ColorScheme','colors':['#FF9900'],'colorDisabled':'#CCCCCC'},'dataEntries':[") +
        entries.joinToString(",") + "]}]}"

    /** A chart component from its page JSON, created by the type a page picks for it (its compType) and shown. */
    private fun chart(json: String): NativeChartComponentView {
        // The !! makes the test fail here if the JSON does not deserialize.
        val model = ComponentFactory.getInstance().objectParser.deserialize(json, NativeChartComponent::class)!!
        val activity = MosaicRobolectric.activity()
        // The view type comes from model.compType, not from a fixed name, so the test exercises
        // the type the page itself picks. The cast fails if that type is not a
        // NativeChartComponentView.
        val view = MosaicRobolectric.create(model.compType, mapOf("context" to activity, "model" to model)) as NativeChartComponentView
        // Attaching the view to the activity lets it lay out and render.
        activity.setContentView(view)
        return view
    }

    private val server = MockWebServer()

    @Before
    fun setUp() {
        MosaicRobolectric.init()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun barChartRendersItsDataAndAxesAndFiresTaps() {
        // inlineData is a string field, so the data JSON is escaped with JSONObject.quote and
        // embedded as a string literal.
        val view = chart(q("{'type':'BarChartComponent','componentId':'sales','yAxis':{'type':'Axis','hasAxisLine':true," +
            "'maxValue':10,'limitLineValue':6,'axisPosition':'LEFT'},'inlineData':") +
            org.json.JSONObject.quote(data(entry(1, "Mon", 5), entry(2, "Tue", 7, ",'disabled':true"))) + "}")
        val events = MosaicRobolectric.recordEvents(view, "Rendered:Complete", "onDataTapped", "onDisabledDataTapped")
        // This polls until the render completion event has been recorded.
        MosaicRobolectric.waitUntil("chart renders") { events.any { it.name == "Rendered:Complete" } }

        val chart = view.getChildAt(0) as BarChart
        val set = chart.barData.dataSets.single() as BarDataSet
        // The y values keep entry order, so Mon gives 5 and Tue gives 7.
        assertEquals(listOf(5f, 7f), (0 until set.entryCount).map { set.getEntryForIndex(it).y })
        // Mon uses the scheme color #FF9900 and the disabled Tue entry uses colorDisabled #CCCCCC,
        // both with full alpha (the 0xFF prefix).
        assertEquals(listOf(0xFFFF9900.toInt(), 0xFFCCCCCC.toInt()), set.colors)
        // The formatter maps x value 2 back to its label, Tue.
        assertEquals("Tue", chart.xAxis.valueFormatter.getFormattedValue(2f))
        // maxValue 10 becomes the left axis maximum and limitLineValue 6 its only limit line. With
        // axisPosition LEFT the right axis stays disabled.
        assertEquals(10f, chart.axisLeft.mAxisMaximum)
        assertEquals(6f, chart.axisLeft.limitLines.single().limit)
        assertFalse(chart.axisRight.isEnabled)

        // true means the render command with animation parameters was handled.
        assertTrue(view.executeCommand(Command.create("render", mapOf("chartAnimation" to
            mapOf("duration" to 300, "parameters" to mapOf("animateY" to true))))))
        // Highlight takes x, data set index and stack index. Passing true makes the chart call its
        // selection listener. x 1 is the enabled Mon entry and x 2 the disabled Tue entry.
        chart.highlightValue(Highlight(1f, 0, -1), true)
        chart.highlightValue(Highlight(2f, 0, -1), true)
        // Tapping an enabled entry yields onDataTapped and tapping a disabled one yields
        // onDisabledDataTapped, in tap order, each with that entry's metaData.
        assertEquals(listOf("onDataTapped" to mapOf("day" to "Mon"), "onDisabledDataTapped" to mapOf("day" to "Tue")),
            events.filter { it.name != "Rendered:Complete" }.map { it.name to it.getProperty<Any>("metaData") })
    }

    @Test
    fun lineChartFromServerDrawsAnAreaAndFiresTaps() {
        // The response is queued before the component exists, so the component's first request
        // gets this body.
        server.enqueue(MockResponse().setBody(data(entry(1, "Jan", 3), entry(2, "Feb", 4))))
        val view = chart(q("{'type':'LineChartComponent','componentId':'trend','areaChart':true,'url':'") +
            server.url("/m/chart") + q("'}"))
        val events = MosaicRobolectric.recordEvents(view, "Rendered:Complete", "onDataTapped")
        MosaicRobolectric.waitUntil("chart from the server renders") { events.any { it.name == "Rendered:Complete" } }
        // takeRequest blocks until a request arrives. Its path leaves out the host and port.
        assertEquals("/m/chart", server.takeRequest().path)

        val chart = view.getChildAt(0) as LineChart
        val set = chart.lineData.dataSets.single() as LineDataSet
        assertEquals(listOf(3f, 4f), (0 until set.entryCount).map { set.getEntryForIndex(it).y })
        // areaChart true is expected to turn on filled drawing for the line data set.
        assertTrue(set.isDrawFilledEnabled)
        assertEquals("Feb", chart.xAxis.valueFormatter.getFormattedValue(2f))

        // x 2 is the Feb entry, whose metaData day is Feb.
        chart.highlightValue(Highlight(2f, 0, -1), true)
        assertEquals(mapOf("day" to "Feb"), events.single { it.name == "onDataTapped" }.getProperty<Any>("metaData"))
    }
}
