package com.amazon.mobile.mash.metrics;

import kotlin.internal.ProgressionUtilKt;

/**
 * Represents something that can be used to send metrics to the service.
 */
public interface MetricSender {

    /**
     * Returns an event that may be configured and then sent.
     */
    ProgressionUtilKt obtainEvent();
}
