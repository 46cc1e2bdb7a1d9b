package com.amazon.client.metrics.nexus;

import javax.inject.Provider;

/**
 * Provider that returns the module's storage configuration. Each get() gives a new instance, so
 * changing one does not affect another.
 */
public final class EventModule_ProvideEventStorageConfigurationFactory implements Provider {
    public final EventModule module;

    public EventModule_ProvideEventStorageConfigurationFactory(EventModule eventModule) {
        this.module = eventModule;
    }

    public Object get() {
        return this.module.provideEventStorageConfiguration();
    }
}
