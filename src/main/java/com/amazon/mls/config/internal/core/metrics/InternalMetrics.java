package com.amazon.mls.config.internal.core.metrics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MLS's own counters (failed writes, dropped files), kept by name for the process.
 */
public final class InternalMetrics {
    public static final Map<String, Long> COUNTERS = new ConcurrentHashMap<>();

    private InternalMetrics() {
    }

    public static void logCounter(String name, long count) {
        COUNTERS.merge(name, count, Long::sum);
    }
}
