package com.amazon.mls.api.internal;

import com.amazon.mls.api.events.Event;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.config.ConfigurationApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events logged before MLS is configured and hands them, then every later event, to the logger.
 */
public final class BufferedLogger implements Logger, ConfigurationApi.InitializationListener {
    public final ConfigurationApi configurationApi;
    public final Logger logger;
    public final List<Event> bufferedEvents = new ArrayList<>();

    public BufferedLogger(ConfigurationApi configurationApi, Logger logger) {
        this.configurationApi = configurationApi;
        this.logger = logger;
        synchronized (configurationApi.initializationLock) {
            configurationApi.initializationListeners.add(this);
        }
    }

    @Override
    public void log(Event event) {
        synchronized (configurationApi.initializationLock) {
            if (!configurationApi.isConfigured) {
                bufferedEvents.add(event);
                return;
            }
        }
        logger.log(event);
    }

    /** Called under the configuration's initialization lock, once it is configured. */
    @Override
    public void initializationComplete() {
        for (Event event : bufferedEvents) {
            logger.log(event);
        }
        bufferedEvents.clear();
    }
}
