/*
 * Holds named metrics in a map created on first use, making counters and timers the first time a
 * name appears. Timer calls act only when the stored entry is a MetricTimer.
 */
package com.amazon.mosaic.common.lib.metrics

import com.amazon.mosaic.common.crossplatform.atomic.AtomicMutableMap

class DefaultMetricStore : MetricStoreInterface {

    private val metricMap: AtomicMutableMap<String, Metric> by lazy {
        AtomicMutableMap(DEFAULT_CAPACITY, LinkedHashSet(), LinkedHashSet(), LinkedHashSet())
    }

    override fun inc(metricNamed: String, value: Number): Metric {
        var metric = metricMap[metricNamed]
        // A missing name gets a new BasicMetric seeded with value, while an existing one delegates
        // to its own inc.
        if (metric == null) {
            metric = BasicMetric(metricNamed, value)
            metricMap[metricNamed] = metric
        } else {
            metric.inc(value)
        }
        return metric
    }

    override fun put(metricNamed: String, metric: Metric) {
        metricMap[metricNamed] = metric
    }

    override fun remove(metric: String) {
        metricMap.remove(metric)
    }

    override fun startTimer(named: String): MetricTimer {
        return startTimer(named, false)
    }

    override fun startTimer(named: String, isLongRunning: Boolean): MetricTimer {
        var metric = metricMap[named]
        // A missing or non-timer entry is replaced by a new timer, which drops any counter stored
        // under that name.
        if (metric !is MetricTimer) {
            metric = BasicMetricTimer(named).apply {
                setIsLongRunning(isLongRunning)
            }
            metricMap[named] = metric
        } else if (metric is BasicMetricTimer) {
            metric.setIsLongRunning(isLongRunning)
        }
        return metric.start()
    }

    override fun stopTimer(named: String): MetricTimer? {
        val metric = metricMap[named]
        // The entry stays stored after stopping, and null means no timer is under that name.
        return if (metric !is MetricTimer) null else metric.stop()
    }

    override fun get(metricNamed: String): Metric? {
        return metricMap[metricNamed]
    }

    override fun getAsTimer(named: String): MetricTimer? {
        val metric = metricMap[named]
        return if (metric !is MetricTimer) null else metric
    }

    companion object {
        private const val DEFAULT_CAPACITY = 4
    }
}
