package com.amazon.mosaic.common.lib.metrics

import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 * Simplifies handling of metrics by people who just want to store and report a metric/set of
 * metrics, without needing to provide rich metadata about the metric
 */
interface MetricLoggerInterface : ComponentInterface<String> {

    /**
     * Provides access to the metric store
     */
    fun store(): MetricStoreInterface

    /**
     * Record a Metric of any kind.
     */
    fun record(metric: Metric)

    /**
     * Records a metric/metricTimer that has been stored, then removes it from the store
     */
    fun recordStored(metric: String) {
        val stored = store().get(metric)
        if (stored != null) record(stored)
        // Removal runs even when nothing was stored, so a second call for the same name records
        // nothing.
        store().remove(metric)
    }
}
