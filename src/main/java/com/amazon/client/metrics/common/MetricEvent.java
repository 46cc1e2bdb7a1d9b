/*
 * Contract for a metric event that takes named counters with double values.
 */
package com.amazon.client.metrics.common;

public interface MetricEvent {
    void addCounter(String cName, double cValue);
}
