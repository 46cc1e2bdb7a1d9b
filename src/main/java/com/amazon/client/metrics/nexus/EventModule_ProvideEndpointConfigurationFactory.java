package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider that builds an EndpointConfiguration. It first obtains the endpoint type provider and
 * the context, then passes both to the module.
 */
public final class EventModule_ProvideEndpointConfigurationFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<EndpointTypeProvider> endpointTypeProvider;
    public final EventModule module;

    public EventModule_ProvideEndpointConfigurationFactory(
            EventModule eventModule,
            Provider<EndpointTypeProvider> endpointTypeProvider,
            Provider<Context> contextProvider) {
        this.module = eventModule;
        this.endpointTypeProvider = endpointTypeProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Each call builds a new configuration, which reads shared preferences again. An override
     * stored later is therefore picked up by the next get().
     */
    public Object get() {
        return this.module.provideEndpointConfiguration(
                this.endpointTypeProvider.get(),
                this.contextProvider.get());
    }
}
