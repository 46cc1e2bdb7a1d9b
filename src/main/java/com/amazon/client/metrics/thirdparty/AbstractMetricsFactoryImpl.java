package com.amazon.client.metrics.thirdparty;

import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;

/**
 * Creates {@link BasicMetricEvent}s and records them through the metrics service of {@link #getService()}.
 */
public abstract class AbstractMetricsFactoryImpl implements MetricsFactory {
    public static MetricsFactory sMetricsFactory;
    public static IMetricsService sMetricsService;

    public abstract IMetricsService getService();

    public MetricEvent createMetricEvent(final String program, final String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(final String program, final String source) {
        return new BasicMetricEvent(program, source);
    }

    /**
     * Hands the event's data points to the metrics service.
     */
    public void record(final MetricEvent metricEvent, final Priority priority) {
        getService().record(priority.ordinal(), metricEvent.getProgram(), metricEvent.getSource(),
                DataPointEnvelope.convertToEnvelopes(metricEvent.getAsDataPoints()));
    }
}
