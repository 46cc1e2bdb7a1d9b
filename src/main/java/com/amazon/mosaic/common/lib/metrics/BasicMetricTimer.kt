/*
 * Times a metric in nanoseconds using TimeUtils.elapsedRealtimeNanos, keeping closed intervals in
 * elapsedTime and the open one marked by startTime, where -1 means stopped. start opens an
 * interval; pause and stop both add it to elapsedTime and close it, but pause makes the next start
 * continue the same sample. value reports this elapsed time instead of the inherited counter.
 */
package com.amazon.mosaic.common.lib.metrics

import com.amazon.mosaic.common.crossplatform.time.TimeUtils

class BasicMetricTimer(name: String) : BasicMetric(name, 0), MetricTimer {
    private var startTime: Long = -1
    private var elapsedTime: Long = 0
    private var numOfSamples = 0
    private var isPaused = false
    private var isLongRunning = false

    @Synchronized
    override fun getElapsedTime(): Long {
        // A running timer adds its open interval, so 5 ns stored plus 3 ns since start reads as 8.
        return elapsedTime + if (isRunning()) TimeUtils.elapsedRealtimeNanos() - startTime else 0L
    }

    @Synchronized
    override fun getSampleSize(): Int {
        return numOfSamples
    }

    /**
     * Counts one more sample and adds [value] to the elapsed time
     */
    @Synchronized
    override fun inc(value: Number) {
        numOfSamples++
        elapsedTime += value.toLong()
    }

    @Synchronized
    override fun isLongRunningMetric(): Boolean {
        return isLongRunning
    }

    @Synchronized
    override fun isRunning(): Boolean {
        return startTime != -1L
    }

    @Synchronized
    override fun pause(): MetricTimer {
        if (isRunning()) {
            isPaused = true
            elapsedTime += TimeUtils.elapsedRealtimeNanos() - startTime
            startTime = -1
        }
        return this
    }

    @Synchronized
    fun setIsLongRunning(isLongRunning: Boolean) {
        this.isLongRunning = isLongRunning
    }

    @Synchronized
    override fun start(): MetricTimer {
        if (!isRunning()) {
            if (!isPaused) {
                // Only a first start, or a start after stop, counts a new sample; a start after
                // pause resumes the current one.
                numOfSamples++;
            }
            isPaused = false
            startTime = TimeUtils.elapsedRealtimeNanos()
        }
        return this
    }

    @Synchronized
    override fun stop(): MetricTimer {
        if (isRunning()) {
            elapsedTime += TimeUtils.elapsedRealtimeNanos() - startTime
            startTime = -1
        }
        return this
    }

    override fun toString(): String {
        return "BasicMetricTimer{" +
                "superValues=" + super.toString() +
                "startTime=" + startTime +
                ", elapsedTime=" + elapsedTime +
                ", numOfSamples=" + numOfSamples +
                '}'
    }

    override fun value(): Number {
        return this.getElapsedTime()
    }

}
