/*
 * Marker interface with no methods, so implementers need provide nothing.
 */
package com.amazon.client.metrics.common;

public interface MetricsFactory {
}
