/*
 * Records counters and timers through the Fire OS metrics library. One long-lived concurrent event
 * collects what addCounters, countOnce, incrementCounter and timers from createTimer add, and
 * flush records that event and then clears it for reuse. incrementCounters and recordTimer instead
 * build a fresh event on each call and record it at once.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

public class FireOsMetricsRecorder implements MetricsRecorder {
    public final MetricsFactory metricsFactory;
    public final MetricEvent metricEvent;

    public FireOsMetricsRecorder(final Context context, final String s, final String s2) {
        this.metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        // The constructor records a single support counter right away and then clears the event,
        // so that counter is not sent again by the first flush.
        this.metricEvent = this.metricsFactory.createConcurrentMetricEvent(s, s2);
        this.metricEvent.addCounter("MAPAPP_DCMFireOS_SUPPORTED", 1.0);
        this.metricsFactory.record(this.metricEvent);
        this.metricEvent.clear();
    }

    public final MetricEvent createMetricEvent(final String s, final String s2) {
        return this.metricsFactory.createMetricEvent(s, s2);
    }

    @Override
    public void addCounters(final String s, final String... array) {
        this.metricEvent.addCounter(s, 1.0);
        if (array != null) {
            for (int length = array.length, i = 0; i < length; ++i) {
                // Each extra string adds a qualified counter, so addCounters("a", "b") adds "a"
                // and "a:b"; a null array adds only the base counter.
                this.metricEvent.addCounter(s + ":" + array[i], 1.0);
            }
        }
    }

    @Override
    public void countOnce(final String s) {
        this.metricEvent.incrementCounter(s, 1.0);
    }

    @Override
    public MetricTimer createTimer(final String s) {
        return new PlatformMetricsTimer(this.metricEvent, s);
    }

    @Override
    public void flush() {
        this.metricsFactory.record(this.metricEvent);
        this.metricEvent.clear();
    }

    @Override
    public void incrementCounter(final String s, final double n) {
        // Rounds to one decimal place; 2.47 becomes Math.round(24.7) = 25, which gives 2.5.
        this.metricEvent.incrementCounter(s, Math.round(10.0 * n) / 10.0);
    }

    @Override
    public void incrementCounters(final String s, final String s2, final String... array) {
        final MetricEvent metricEvent = this.createMetricEvent(s, s2);
        for (int length = array.length, i = 0; i < length; ++i) {
            metricEvent.incrementCounter(array[i], 1.0);
        }
        this.metricsFactory.record(metricEvent);
    }

    @Override
    public void recordTimer(final String s, final String s2, final long n) {
        final MetricEvent metricEvent = this.createMetricEvent(s, s2);
        // The timer is named with the event's second argument, and it is recorded immediately
        // instead of waiting for flush.
        metricEvent.addTimer(s2, n);
        this.metricsFactory.record(metricEvent);
    }
}
