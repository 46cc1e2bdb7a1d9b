package com.amazon.client.metrics.nexus;

import javax.inject.Provider;

/**
 * Provider that returns a new UploadConfiguration from the module on every get(), with no null
 * check on the result.
 */
public final class EventModule_ProvideUploadConfigurationFactory implements Provider {
    public final EventModule module;

    public EventModule_ProvideUploadConfigurationFactory(EventModule eventModule) {
        this.module = eventModule;
    }

    public Object get() {
        return this.module.provideUploadConfiguration();
    }
}
