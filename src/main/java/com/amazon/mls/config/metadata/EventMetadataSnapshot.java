package com.amazon.mls.config.metadata;

import java.util.Map;

/**
 * The app's metadata when an event was logged, added to the event's "appContext". The int (0 from
 * NexusMetricsTransport) is read by nothing here.
 */
public final class EventMetadataSnapshot {
    public final Map<String, String> mapValues;

    public EventMetadataSnapshot(Map<String, String> mapValues, int flags) {
        this.mapValues = mapValues;
    }
}
