/*
 * Extends Metric with a start, pause and stop lifecycle, and reports long-running as false unless
 * overridden.
 */
package com.amazon.mosaic.common.lib.metrics

interface MetricTimer : Metric {
    fun start(): MetricTimer

    fun stop(): MetricTimer

    fun pause(): MetricTimer

    fun getElapsedTime(): Long

    fun getSampleSize(): Int

    fun isLongRunningMetric(): Boolean = false

    fun isRunning(): Boolean
}
