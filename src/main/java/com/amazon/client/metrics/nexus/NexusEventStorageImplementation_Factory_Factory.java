/*
 * Supplies NexusEventStorageImplementation.Factory objects through the javax.inject Provider
 * interface. It keeps one provider for each constructor argument of that factory and resolves all
 * of them whenever get is called.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class NexusEventStorageImplementation_Factory_Factory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<NexusMetricHelper> metricHelperProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<FileRing.Factory> fileRingFactoryProvider;
    /**
     * Feeds the storage factory's last argument, which each created storage uses to build the
     * RecordsCountProvider for its producer.
     */
    public final Provider<RecordsCountProvider.Factory> fileRingStateProviderFactoryProvider;

    public NexusEventStorageImplementation_Factory_Factory(final Provider<Context> contextProvider,
                                                           final Provider<NexusMetricHelper> metricHelperProvider,
                                                           final Provider<Executor> executorProvider,
                                                           final Provider<FileRing.Factory> fileRingFactoryProvider,
                                                           final Provider<RecordsCountProvider.Factory> fileRingStateProviderFactoryProvider) {
        this.contextProvider = contextProvider;
        this.metricHelperProvider = metricHelperProvider;
        this.executorProvider = executorProvider;
        this.fileRingFactoryProvider = fileRingFactoryProvider;
        this.fileRingStateProviderFactoryProvider = fileRingStateProviderFactoryProvider;
    }

    @Override
    public Object get() {
        // Each call asks every provider again and builds a fresh factory, so nothing is cached
        // here. Arguments go in the factory constructor's order: context, metric helper, executor,
        // file ring factory, records count factory.
        return new NexusEventStorageImplementation.Factory(contextProvider.get(), metricHelperProvider.get(),
                executorProvider.get(), fileRingFactoryProvider.get(), fileRingStateProviderFactoryProvider.get());
    }
}
