/*
 * Metric record subtype for counters, adding a monitor flag to the base fields.
 */
package com.amazon.katal.java.http_models;

public class KatalMetricsDataCounter extends KatalMetricsData {

    // MetricsDataCounter
    public Boolean isMonitor;
}
