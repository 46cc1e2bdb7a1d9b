/*
 * Classifies a metric as one of PERFORMANCE, STANDARD or USER.
 */
package com.amazon.mosaic.common.lib.metrics

enum class MetricType {
    PERFORMANCE,
    STANDARD,
    USER
}
