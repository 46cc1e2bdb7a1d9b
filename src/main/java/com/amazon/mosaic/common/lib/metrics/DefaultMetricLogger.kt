package com.amazon.mosaic.common.lib.metrics

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.logs.Logger

/**
 * ## Mosaic Metric Logger
 * Default metric logger which writes every recorded [Metric] to the Mosaic logger at verbose level.
 * It can be extended to send the metrics somewhere else.
 */
open class DefaultMetricLogger : BaseMetricLogger() {

    companion object {
        /**
         * simpleName is nullable. For this named class it is "DefaultMetricLogger".
         */
        private val tag: String = DefaultMetricLogger::class.simpleName.toString()

        /**
         * Creates a metric name to log when the resource is loaded
         *
         * @param metricSuffix The resource suffix tag
         */
        @JvmStatic
        fun createResourceLoadedMetric(metricSuffix: String): String {
            // "%s" is left literal for a later format call. For example, suffix "Home" gives
            // "Resource:%s:Loaded:Home".
            return "Resource:%s:Loaded:$metricSuffix"
        }
    }

    private val metricStore = DefaultMetricStore()
    /**
     * Lazy, so Mosaic.logger is read on the first record call rather than at construction.
     */
    private val log: Logger by lazy {
        Mosaic.logger
    }

    /**
     * Logs the metric to the console
     *
     * @param metric The metric to record
     */
    override fun record(metric: Metric) {
        // Only writes to the log. The metric is not added to metricStore.
        log.v(tag, "Metric logged to console: $metric")
    }

    /**
     * The metric store
     *
     * @return The metric store
     */
    override fun store(): MetricStoreInterface {
        return metricStore;
    }
}
