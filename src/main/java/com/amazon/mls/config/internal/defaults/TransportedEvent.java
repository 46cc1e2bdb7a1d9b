/*
 * Wraps one EventWithMetadata in a final field that the constructor sets once.
 */
package com.amazon.mls.config.internal.defaults;

import com.amazon.mls.api.internal.EventWithMetadata;

public class TransportedEvent {
    public final EventWithMetadata internalEvent;

    // Constructors
    public TransportedEvent(EventWithMetadata event) {
        internalEvent = event;
    }
}
