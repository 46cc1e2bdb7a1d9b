/*
 * Declares a store keyed by metric name: timers are started and stopped by name, counters are
 * incremented by name, and lookups and stops give nullable results.
 */
package com.amazon.mosaic.common.lib.metrics

interface MetricStoreInterface {

    fun startTimer(named: String): MetricTimer

    fun startTimer(named: String, isLongRunning: Boolean): MetricTimer

    fun stopTimer(named: String): MetricTimer?

    fun inc(metricNamed: String, value: Number): Metric

    fun get(metricNamed: String): Metric?

    fun getAsTimer(named: String): MetricTimer?

    fun put(metricNamed: String, metric: Metric)

    fun remove(metric: String)
}
