package com.amazon.client.metrics.thirdparty;

/**
 * MetricsFactory is responsible for creating MetricEvent objects (
 * {@link MetricEvent}). To create a MetricEvent object, the clients are
 * required to provide a program name and a source for the MetricEvent.
 */
public interface MetricsFactory {
    /**
     * Creates a MetricEvent object. The client needs to provide a program
     * and a source name as input arguments.
     *
     * @param program
     *            The name of the program that created the MetricEvent.
     * @param source
     *            The MetricEvent source.
     * @return The MetricEvent object.
     */
    MetricEvent createConcurrentMetricEvent( String program, String source);
}
