/*
 * Ranks a metric's importance, declared in order from LOW up to CRITICAL.
 */
package com.amazon.mosaic.common.lib.metrics

enum class MetricPriority {
    LOW,
    STANDARD,
    HIGH,
    CRITICAL
}
