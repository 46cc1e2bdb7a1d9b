package com.amazon.mosaic.common.lib.metrics

class NoopMetricLogger : BaseMetricLogger() {

    private val metricStore: MetricStoreInterface = NoopMetricStore()

    override fun store(): MetricStoreInterface = metricStore

    override fun record(metric: Metric) {
        // No-op implementation of the logger does nothing
    }

    /**
     * Overridden so the store is never queried; the default would call store().get and remove.
     */
    override fun recordStored(metric: String) {
        // No-op implementation does nothing
    }
}
