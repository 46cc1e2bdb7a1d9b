package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider that resolves the RunContext through the module. The module hands a reflection-based
 * lookup a builder for DefaultRunContext to use as the fallback.
 */
public final class EventModule_ProvideRunContextFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<NexusMetricHelper> metricHelperProvider;
    public final EventModule module;

    public EventModule_ProvideRunContextFactory(
            EventModule eventModule,
            Provider<Context> contextProvider,
            Provider<NexusMetricHelper> metricHelperProvider) {
        this.module = eventModule;
        this.contextProvider = contextProvider;
        this.metricHelperProvider = metricHelperProvider;
    }

    public Object get() {
        // The context and metric helper are fetched before the lookup runs. A null RunContext then
        // throws NullPointerException instead of being passed on.
        RunContext provideRunContext = this.module.provideRunContext(this.contextProvider.get(),
                this.metricHelperProvider.get());
        if (provideRunContext != null) {
            return provideRunContext;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
