package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider that returns the NexusWeblabs instance the module obtains through
 * NexusWeblabs.getInstance for the supplied context.
 */
public final class EventModule_ProvideNexusWeblabsFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final EventModule module;

    public EventModule_ProvideNexusWeblabsFactory(
            EventModule eventModule,
            Provider<Context> contextProvider) {
        this.module = eventModule;
        this.contextProvider = contextProvider;
    }

    public Object get() {
        NexusWeblabs provideNexusWeblabs = this.module.provideNexusWeblabs(this.contextProvider.get());
        // A null instance is rejected with NullPointerException, so dependents never receive null.
        if (provideNexusWeblabs != null) {
            return provideNexusWeblabs;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
