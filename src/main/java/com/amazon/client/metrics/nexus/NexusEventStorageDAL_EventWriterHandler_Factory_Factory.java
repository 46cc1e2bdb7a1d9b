/*
 * Builds EventWriterHandler.Factory objects for javax.inject consumers. The five providers are
 * stored at construction and are not asked for values until get() is called. get() then takes one
 * value from each and passes them to the Factory constructor in this order: storage factory,
 * metric helper, context, records-count factory, first-write sender.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

public final class NexusEventStorageDAL_EventWriterHandler_Factory_Factory implements Provider<NexusEventStorageDAL.EventWriterHandler.Factory> {

  public final Provider<NexusEventStorageImplementation.Factory> factoryProvider;

  public final Provider<NexusMetricHelper> metricHelperProvider;

  public final Provider<Context> contextProvider;

  public final Provider<RecordsCountProvider.Factory> recordsCountProviderFactoryProvider;

  public final Provider<FirstWriteEventsSender> firstWriteEventsSenderProvider;

  public NexusEventStorageDAL_EventWriterHandler_Factory_Factory(
      Provider<NexusEventStorageImplementation.Factory> factoryProvider,
        Provider<NexusMetricHelper> metricHelperProvider,
        Provider<Context> contextProvider,
        Provider<RecordsCountProvider.Factory> recordsCountProviderFactoryProvider,
        Provider<FirstWriteEventsSender> firstWriteEventsSenderProvider) {
        this.factoryProvider = factoryProvider;
        this.metricHelperProvider = metricHelperProvider;
        this.contextProvider = contextProvider;
        this.recordsCountProviderFactoryProvider = recordsCountProviderFactoryProvider;
        this.firstWriteEventsSenderProvider = firstWriteEventsSenderProvider;
  }

  @Override
  public NexusEventStorageDAL.EventWriterHandler.Factory get() {
    return new NexusEventStorageDAL.EventWriterHandler.Factory(factoryProvider.get(), metricHelperProvider.get(), contextProvider.get(), recordsCountProviderFactoryProvider.get(), firstWriteEventsSenderProvider.get());
  }
}
