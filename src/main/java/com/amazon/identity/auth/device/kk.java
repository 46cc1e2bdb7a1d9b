package com.amazon.identity.auth.device;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.internal.EventWithMetadata;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.internal.defaults.TransportedEvent;

/**
 * MLS's logger once configured (r8 name, behind LoggingApi's BufferedLogger): each event, with a snapshot of the
 * configured metadata and the configured region, goes to the writer of the configured logger factory.
 */
public final class kk implements Logger {
    public final ConfigurationApi configurationApi;

    public kk(ConfigurationApi configurationApi) {
        this.configurationApi = configurationApi;
    }

    @Override
    public void log(Event event) {
        configurationApi.loggerFactory.getWriter().write(new TransportedEvent(new EventWithMetadata(event,
                configurationApi.eventMetadata.getMetadataSnapshot(), configurationApi.runtimeSettings.region)));
    }
}
