/*
 * Wraps one metric record as an event; the publisher hands lists of these to the network layer.
 */
package com.amazon.katal.java.http_models;

public class KatalMetricsEvent {
    // Event
    public KatalMetricsData data;
}
