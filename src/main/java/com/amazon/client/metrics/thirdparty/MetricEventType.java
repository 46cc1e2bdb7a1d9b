package com.amazon.client.metrics.thirdparty;

/**
 * Metric Event Types
 */
public enum MetricEventType {

    /**
     * Used for metric events which should be aggregated.
     */
    AGGREGATING,

    /**
     * Used for metric events which should be sampled individually.
     */
    AVERAGING;

}
