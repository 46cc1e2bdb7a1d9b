package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider that assembles an EventsUploader from seven dependencies, each held as its own provider
 * and resolved only when get() is called. The module builds a new uploader on every call, so every
 * get() resolves all seven providers again and returns a separate uploader.
 */
public final class EventModule_ProvideEventsUploaderFactory implements Provider {
    public final Provider<Context> applicationContextProvider;
    public final Provider<EndpointConfiguration> endpointConfigurationProvider;
    public final Provider<NexusEventStorageDAL.Factory> eventStorageFactoryProvider;
    public final EventModule module;
    public final Provider<RecordsCountProvider.Factory> recordsCountProvider;
    public final Provider<NexusMetricHelper> metricHelperProvider;
    public final Provider<RunContext> runContextProvider;

    public final Provider<UploadConfiguration> uploadConfigurationProvider;

    /**
     * Parameters arrive in the order the module method expects, but the fields are declared in a
     * different order. Keep each assignment matched to its field by name, not by position.
     */
    public EventModule_ProvideEventsUploaderFactory(
            EventModule eventModule,
            Provider<Context> applicationContextProvider,
            Provider<NexusEventStorageDAL.Factory> eventStorageFactoryProvider,
            Provider<RunContext> runContextProvider,
            Provider<UploadConfiguration> uploadConfigurationProvider,
            Provider<EndpointConfiguration> endpointConfigurationProvider,
            Provider<RecordsCountProvider.Factory> recordsCountProvider,
            Provider<NexusMetricHelper> nexusMetricHelperProvider) {
        this.module = eventModule;
        this.applicationContextProvider = applicationContextProvider;
        this.eventStorageFactoryProvider = eventStorageFactoryProvider;
        this.runContextProvider = runContextProvider;
        this.uploadConfigurationProvider = uploadConfigurationProvider;
        this.endpointConfigurationProvider = endpointConfigurationProvider;
        this.recordsCountProvider = recordsCountProvider;
        this.metricHelperProvider = nexusMetricHelperProvider;
    }

    /**
     * Providers are called left to right as listed. If one throws, the later ones are not called
     * and no uploader is built.
     */
    public Object get() {
        return this.module.provideEventsUploader(
                this.applicationContextProvider.get(),
                this.eventStorageFactoryProvider.get(),
                this.runContextProvider.get(),
                this.uploadConfigurationProvider.get(),
                this.endpointConfigurationProvider.get(),
                this.recordsCountProvider.get(),
                this.metricHelperProvider.get());
    }
}
