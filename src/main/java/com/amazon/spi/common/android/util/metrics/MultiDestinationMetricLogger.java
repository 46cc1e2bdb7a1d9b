/*
 * Sends each recorded metric to several loggers, in the order they were passed to the constructor.
 * Timer metrics are stopped first. A timer is dropped without being forwarded if its elapsed value
 * is negative, or if it is not marked long-running and is over 300 seconds in nanoseconds. The
 * metric's name is removed from the inherited store() only after it has been forwarded.
 */
package com.amazon.spi.common.android.util.metrics;

import com.amazon.mosaic.common.lib.metrics.DefaultMetricLogger;
import com.amazon.mosaic.common.lib.metrics.Metric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.metrics.MetricTimer;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.util.EnvironmentState;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MultiDestinationMetricLogger extends DefaultMetricLogger {

    public final List<MetricLoggerInterface> metricLoggers;

    public MultiDestinationMetricLogger(final MetricLoggerInterface... loggers) {
        // Arrays.asList returns a fixed-size list backed by the passed array, so adding or
        // removing loggers throws UnsupportedOperationException.
        metricLoggers = Arrays.asList(loggers);
    }

    @Override
    public void record(final Metric metric) {
        if (metric instanceof MetricTimer) {
            ((MetricTimer) metric).stop();

            // For example, a timer reading 400000000000 ns (400 s) is dropped unless it is
            // long-running, in which case it is forwarded.
            final Long recordedDelta = metric.value().longValue();

            // Drop negative timings and non long-running timings above 300 seconds (in nanoseconds)
            if (recordedDelta < 0 ||
                    ((MetricTimer) metric).isLongRunningMetric() == false &&
                            recordedDelta > 300000000000L) {
                if (CommonAmazonApplication.isCrashlyticsEnabled()) {
                    Objects.requireNonNull(EnvironmentState.InstanceHelper.INSTANCE);
                }
                return;
            }
        }

        for (final MetricLoggerInterface metricLogger : metricLoggers) {
            metricLogger.record(metric);
        }

        // Dropped timers return before reaching this line, so their names stay in the store.
        store().remove(metric.name());
    }

}
