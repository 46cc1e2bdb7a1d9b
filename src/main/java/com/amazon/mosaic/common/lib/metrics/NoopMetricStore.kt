/*
 * Satisfies the store contract without keeping anything: every lookup answers null, puts and
 * removals are ignored, and each call builds a fresh timer or counter.
 */
package com.amazon.mosaic.common.lib.metrics

class NoopMetricStore : MetricStoreInterface {
    override fun startTimer(named: String): MetricTimer {
        return startTimer(named, false)
    }

    override fun startTimer(named: String, isLongRunning: Boolean): MetricTimer {
        // The timer comes back running but is never stored, so stopTimer by name cannot reach it.
        return BasicMetricTimer(named).apply {
            setIsLongRunning(isLongRunning)
            start()
        }
    }

    override fun stopTimer(named: String): MetricTimer? = null

    override fun inc(metricNamed: String, value: Number): Metric {
        return BasicMetric(metricNamed, value)
    }

    override fun get(metricNamed: String): Metric? = null

    override fun getAsTimer(named: String): MetricTimer? = null

    override fun put(metricNamed: String, metric: Metric) {
        // Noop does not store the metric
    }

    override fun remove(metric: String) {
        // Noop has nothing stored to remove
    }
}
