package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider that builds a new RecordsCountProvider.Factory on each get(). The context provider is
 * consulted on every call rather than once at construction.
 */
public final class EventModule_ProvideRecordsCountProviderFactoryFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final EventModule module;

    public EventModule_ProvideRecordsCountProviderFactoryFactory(
            EventModule eventModule,
            Provider<Context> contextProvider) {
        this.module = eventModule;
        this.contextProvider = contextProvider;
    }

    public Object get() {
        return this.module.provideRecordsCountProviderFactory(this.contextProvider.get());
    }
}
