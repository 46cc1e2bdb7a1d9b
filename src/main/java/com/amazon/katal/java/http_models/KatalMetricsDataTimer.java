/*
 * Metric record subtype for timers, adding a monitor flag to the base fields.
 */
package com.amazon.katal.java.http_models;

public class KatalMetricsDataTimer extends KatalMetricsData {

    // MetricsDataTimer
    public Boolean isMonitor;
}
