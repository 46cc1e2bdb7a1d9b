package com.amazon.client.metrics.nexus;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Provider that exposes the module's executor.
 */
public final class EventModule_ProvideExecutorFactory implements Provider {
    public final EventModule module;

    public EventModule_ProvideExecutorFactory(EventModule eventModule) {
        this.module = eventModule;
    }

    public Object get() {
        // Each get() asks the module again, which creates another single-thread executor. Separate
        // callers therefore each get their own thread rather than sharing one.
        ExecutorService provideExecutor = this.module.provideExecutor();
        if (provideExecutor != null) {
            return provideExecutor;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
