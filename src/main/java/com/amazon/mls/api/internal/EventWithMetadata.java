package com.amazon.mls.api.internal;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.config.internal.core.configuration.Region;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;

/**
 * An event with the metadata taken when it was logged and the region it is uploaded to.
 */
public final class EventWithMetadata {
    public final Event event;
    public final EventMetadataSnapshot metadataSnapshot;
    public final Region region;

    public EventWithMetadata(Event event, EventMetadataSnapshot metadataSnapshot, Region region) {
        this.event = event;
        this.metadataSnapshot = metadataSnapshot;
        this.region = region;
    }
}
