package com.amazon.mobile.mash.metrics;

/**
 * Thrown when metric sender configuration is not correct.
 */
public class MetricConfigurationException extends RuntimeException {

    /**
     * Unchecked, so callers of MetricSenderProvider.get need not declare it.
     */
    public MetricConfigurationException(String message) {
        super(message);
    }

    public MetricConfigurationException(String message, Exception cause) {
        super(message, cause);
    }
}
