/*
 * Installs a logger whose single handler records "level tag message" lines, and a metric logger
 * that collects metrics into a list. A subscriber that throws must then produce exactly one error
 * line and one metric. The second half uses a DefaultMetricLogger, which writes through the
 * installed logger, to check that stored counters add up and are cleared once recorded. Both
 * installs must happen before the event fires, and the later log count of two includes the error
 * line from the first half.
 */
package com.amazon.mosaic.common.lib.metrics

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.logs.BaseLogger
import com.amazon.mosaic.common.lib.logs.DefaultLogger
import com.amazon.mosaic.common.lib.logs.LogHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MetricsAndLogsTest {
    private val logs = mutableListOf<String>()
    private val recorded = mutableListOf<Metric>()

    @Test
    fun metricsAndLogsGoThroughTheConfiguredLoggers() {
        Mosaic.withLogger(DefaultLogger().apply {
            registerHandler(object : LogHandler {
                // The "$level $tag $msg" format is what the string assertions below match against.
                override fun handle(tag: String?, msg: String?, tr: Throwable?, level: Int) = logs.add("$level $tag $msg")
            })
        })
        Mosaic.withMetrics(object : BaseMetricLogger() {
            private val store = DefaultMetricStore()
            override fun store() = store
            override fun record(metric: Metric) { recorded += metric }
        })
        // a subscriber that throws is logged as an error and recorded as a metric
        val target = EventTarget()
        val failing = object : EventSubscriber {
            override fun onEvent(event: Event?) = throw IllegalStateException("boom")
        }
        target.addEventSubscriber(failing, "tap")
        // fireEvent returns normally even though the subscriber throws, so the failure is seen
        // only through the logger and the metric.
        target.fireEvent(Event.createEvent("tap"))
        assertEquals("eventFiringCrashed", recorded.single().name())
        assertEquals("SMPEventTarget", recorded.single().metadata()["source"])
        assertEquals("${BaseLogger.ERROR} EventTarget dispatchEvent: ", logs.single())

        // the default metric logger writes each metric to the configured logger; recordStored records once and forgets
        val metrics = DefaultMetricLogger()
        // Two inc calls on the same name add up: 2 + 3 gives the "value=5" checked below.
        metrics.store().inc("pageLoads", 2)
        metrics.store().inc("pageLoads", 3)
        metrics.recordStored("pageLoads")
        // The second recordStored logs nothing, because the first removed the counter. The two
        // lines are therefore the earlier error line and one metric line.
        metrics.recordStored("pageLoads")
        assertEquals(2, logs.size)
        assertTrue(logs.last(), logs.last().startsWith("${BaseLogger.VERBOSE} DefaultMetricLogger Metric logged to console: BasicMetric{name='pageLoads'"))
        assertTrue(logs.last(), logs.last().contains("value=5"))
        assertNull(metrics.store().get("pageLoads"))
    }
}
