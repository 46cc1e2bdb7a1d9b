package com.amazon.spi.common.android.util.metrics

import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer
import com.amazon.mls.config.ConfigurationApi
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.VendorApplication
import java.io.File
import java.util.zip.GZIPInputStream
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
    /**
     * This is the logger the application installed at start, not one the test builds.
     */
    private val logger = ComponentFactory.getInstance().metricLogger

    /**
     * inc takes nanoseconds, and the published value is in milliseconds: 2_000_000_000 ns gives
     * 2000.
     */
    private fun timer(name: String, nanos: Long, longRunning: Boolean = false) =
        BasicMetricTimer(name).apply { inc(nanos); setIsLongRunning(longRunning) }

    /**
     * Each event Katal's Sushi driver stored for upload under mls/<group>: a line of the open file (writer/<region>)
     * or, once the writer rotated it, of a gzipped {"events":[...]} in the file ring (ring/<id>.<region>).
     * MLS is configured once per sandbox, so its files stay under the files dir of the app that first published.
     */
    private fun stored(): List<String> =
        File(ConfigurationApi.InstanceHolder.INSTANCE.runtimeSettings.context.filesDir, "mls").walk()
            .filter { it.isFile }
            .flatMap { file ->
                when (file.parentFile.name) {
                    "writer" -> file.readLines().map { JSONObject(it) }.asSequence()
                    "ring" -> JSONObject(GZIPInputStream(file.inputStream()).reader().readText())
                        .getJSONArray("events").let { events -> (0 until events.length()).map { events.getJSONObject(it) } }
                        .asSequence()
                    else -> emptySequence()
                }
            }
            .map { it.toString() }.toList()

    /** metricKey -> value of the counters and timers that [record] published, wherever the recorder has put them. */
    private fun published(record: () -> Unit): Map<String, Long> {
        // Earlier tests' events stay in the same files, so only events new since this snapshot
        // count. Two identical events would compare as one string.
        val before = stored().toSet()
        record()
        // Events without a numeric value are left out. On a repeated key, the last one wins.
        return (stored() - before).map { JSONObject(it) }.filter { it.opt("value") is Number }
            .associate { it.getString("metricKey") to it.getLong("value") }
    }

    @Test
    fun appLoggerPublishesThroughKatalAndDropsNegativeAndOverlongTimers() {
        val events = published {
            logger.record(BasicMetric("page.load", 3))
            logger.record(timer("render", 2_000_000_000))
            logger.record(timer("negative", -1))
            // 301 s is over the limit for an ordinary timer and is dropped. The same length marked
            // long-running is kept below.
            logger.record(timer("overlong", 301_000_000_000))
            logger.record(timer("upload", 301_000_000_000, longRunning = true))
        }
        assertEquals(3L, events["page.load"])
        assertEquals(2000L, events["render"])
        assertEquals(301000L, events["upload"])
        assertTrue(events.keys.none { it == "negative" || it == "overlong" })
    }

    @Test
    fun pageCompleteAlsoPublishesClickToCiAndNothingIsPublishedWithKatalOff() {
        // A page-complete timer is also published under a second key with the same value: 1.5 s
        // gives 1500.
        assertEquals(1500L, published { logger.record(timer("Home:Page:Complete", 1_500_000_000)) }["mobile.clickToCI"])

        // With the flag off, the logger still accepts records, but nothing new reaches storage.
        UserPreferences.getInstance().preferences.edit().putBoolean("KATAL_METRICS_ENABLED", false).apply()
        assertTrue(published { logger.record(BasicMetric("katal.off", 1)) }.isEmpty())
    }
}
