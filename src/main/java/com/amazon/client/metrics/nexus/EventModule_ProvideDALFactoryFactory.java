package com.amazon.client.metrics.nexus;

import javax.inject.Provider;

/**
 * Provider that builds a NexusEventStorageDAL.Factory from the module. On each get() it resolves
 * the writer-handler factory and the run context from their own providers.
 */
public final class EventModule_ProvideDALFactoryFactory implements Provider {
    public final Provider<NexusEventStorageDAL.EventWriterHandler.Factory> eventHandlerFactoryProvider;
    public final EventModule module;
    public final Provider<RunContext> runContextProvider;

    public EventModule_ProvideDALFactoryFactory(
            EventModule eventModule,
            Provider<NexusEventStorageDAL.EventWriterHandler.Factory> eventHandlerFactoryProvider,
            Provider<RunContext> runContextProvider) {
        this.module = eventModule;
        this.eventHandlerFactoryProvider = eventHandlerFactoryProvider;
        this.runContextProvider = runContextProvider;
    }

    /**
     * Arguments are fetched in this order. Unlike the guarded providers, this one makes no null
     * check on the result.
     */
    public Object get() {
        return this.module.provideDALFactory(this.eventHandlerFactoryProvider.get(),
                this.runContextProvider.get());
    }
}
