/*
 * Metric record subtype for string values, adding no fields of its own.
 */
package com.amazon.katal.java.http_models;

public class KatalMetricsDataString extends KatalMetricsData {
}
