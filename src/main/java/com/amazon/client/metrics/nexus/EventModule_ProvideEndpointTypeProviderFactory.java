package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider that obtains the EndpointTypeProvider from the module. The result comes either from the
 * reflection lookup or from the built-in default that returns type 1.
 */
public final class EventModule_ProvideEndpointTypeProviderFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<NexusMetricHelper> metricHelperProvider;
    public final EventModule module;

    public EventModule_ProvideEndpointTypeProviderFactory(
            EventModule eventModule,
            Provider<Context> contextProvider,
            Provider<NexusMetricHelper> metricHelperProvider) {
        this.module = eventModule;
        this.contextProvider = contextProvider;
        this.metricHelperProvider = metricHelperProvider;
    }

    public Object get() {
        EndpointTypeProvider provideEndpointTypeProvider = this.module.provideEndpointTypeProvider(
                this.contextProvider.get(),
                this.metricHelperProvider.get());
        // A null result is rejected with NullPointerException, so callers never receive a null
        // provider. Otherwise EndpointConfiguration construction would be the first place to fail.
        if (provideEndpointTypeProvider != null) {
            return provideEndpointTypeProvider;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
