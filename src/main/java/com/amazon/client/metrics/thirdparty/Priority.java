package com.amazon.client.metrics.thirdparty;

/**
 * Priority with which a metric event is handed to the metrics service.
 */
public enum Priority {
    NORMAL
}
