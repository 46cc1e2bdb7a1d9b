package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider that hands out the module's context. A null context is rejected with
 * NullPointerException at lookup time.
 */
public final class EventModule_ProvideContextFactory implements Provider {
    public final EventModule module;

    public EventModule_ProvideContextFactory(EventModule module) {
        this.module = module;
    }

    public Object get() {
        Context provideContext = this.module.provideContext();
        if (provideContext != null) {
            return provideContext;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
