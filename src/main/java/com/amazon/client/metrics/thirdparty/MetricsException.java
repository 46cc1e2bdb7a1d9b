package com.amazon.client.metrics.thirdparty;

/**
 * MetricsException wraps an exception thrown during a metrics
 * operation. The actual exception can be obtained using getCause().
 */
public class MetricsException extends Exception {
    /**
     * Wraps the specified message and original cause into a MetricsException.
     *
     * @param message The detail message
     * @param cause The original cause
     */
    public MetricsException(final String message, final Throwable cause) {
        // Keeps the original exception so callers can reach it through getCause().
        super(message, cause);
    }
}
