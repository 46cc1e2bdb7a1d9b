package com.amazon.spi.common.android.util.metrics

import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer
import com.amazon.mls.config.ConfigurationApi
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.VendorApplication
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// the app's sandbox: VendorApplication sets its MultiDestinationMetricLogger(Katal, Nexus) and turns Katal on
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class AppMetricLoggersTest {
    private val logger = ComponentFactory.getInstance().metricLogger

    private fun timer(name: String, nanos: Long, longRunning: Boolean = false) =
        BasicMetricTimer(name).apply { inc(nanos); setIsLongRunning(longRunning) }

    /**
     * metricKey -> value of the counters and timers Katal's Sushi driver wrote for upload (mls/<group>/writer/<region>).
     * MLS is configured once per sandbox, so its files stay under the files dir of the app that first published.
     */
    private fun written(): Map<String, Long> =
        File(ConfigurationApi.InstanceHolder.INSTANCE.runtimeSettings.context.filesDir, "mls").walk()
            .filter { it.isFile && it.parentFile.name == "writer" }
            .flatMap { it.readLines().asSequence() }
            .map { JSONObject(it) }.filter { it.opt("value") is Number }
            .associate { it.getString("metricKey") to it.getLong("value") }

    @Test
    fun appLoggerPublishesThroughKatalAndDropsNegativeAndOverlongTimers() {
        logger.record(BasicMetric("page.load", 3))
        logger.record(timer("render", 2_000_000_000))
        logger.record(timer("negative", -1))
        logger.record(timer("overlong", 301_000_000_000))
        logger.record(timer("upload", 301_000_000_000, longRunning = true))

        val events = written()
        assertEquals(3L, events["page.load"])
        assertEquals(2000L, events["render"])
        assertEquals(301000L, events["upload"])
        assertTrue(events.keys.none { it == "negative" || it == "overlong" })
    }

    @Test
    fun pageCompleteAlsoPublishesClickToCiAndNothingIsPublishedWithKatalOff() {
        logger.record(timer("Home:Page:Complete", 1_500_000_000))
        assertEquals(1500L, written()["mobile.clickToCI"])

        UserPreferences.getInstance().preferences.edit().putBoolean("KATAL_METRICS_ENABLED", false).apply()
        logger.record(BasicMetric("katal.off", 1))
        assertTrue("katal.off" !in written())
    }
}
