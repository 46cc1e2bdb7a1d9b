/*
 * Contract for sending a batch of metric events, reporting problems through the given error
 * handler.
 */
package com.amazon.katal.java.network;

import com.amazon.katal.java.http_models.KatalMetricsEvent;
import com.amazon.katal.java.metrics.DefaultErrorHandler;

import java.util.List;

public interface NetworkInterface {
    boolean record(List<KatalMetricsEvent> list, DefaultErrorHandler defaultErrorHandler);
}
