/*
 * Wires the metrics event object graph from one EventModule and exposes members injectors for
 * NexusEventRecorder, EventUploadService and UploadJobService. initialize builds each provider
 * from the providers it depends on. Providers wrapped in DoubleCheck.provider create their value
 * once and share it for the life of this component; the rest go back to their factory on every
 * get. Consumers therefore share one NexusMetricHelper, records-count factory, first-write sender,
 * run context, DAL factory, endpoint type provider and events uploader.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DaggerEventComponent implements EventComponent {
  public Provider<UploadConfiguration> provideUploadConfigurationProvider;

  public Provider<RecorderConfig$Builder$Factory> factoryProvider;

  public Provider<Context> provideContextProvider;

  public Provider<NexusMetricHelper> provideMetricsFactoryProvider;

  public Provider<Executor> provideExecutorProvider;

  public Provider<FileRing.Factory> factoryProvider2;

  public Provider<RecordsCountProvider.Factory> provideRecordsCountProviderFactoryProvider;

  public Provider<NexusEventStorageImplementation.Factory> factoryProvider3;

  public Provider<NexusEventStorageDAL.EventWriterHandler.Factory> factoryProvider4;

  public Provider<RunContext> provideRunContextProvider;

  public Provider<NexusEventStorageDAL.Factory> provideDALFactoryProvider;

  public Provider<EventsUploader> provideEventsUploaderProvider;

  public MembersInjector<NexusEventRecorder> nexusEventRecorderMembersInjector;

  public MembersInjector<EventUploadService> eventUploadServiceMembersInjector;

  public MembersInjector<UploadJobService> uploadJobServiceMembersInjector;

  /**
   * Builds the whole graph eagerly at construction, so builder.eventModule must already be set.
   */
  public DaggerEventComponent(Builder builder, DaggerEventComponent$1 accessMarker) {
    initialize(builder);
  }

  /**
   * Order matters: factories capture provider references when they are constructed, so a field
   * read before its assignment would hand a null provider to its consumer.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Kept local because only the RecorderConfig factory needs it.
    EventModule_ProvideEventStorageConfigurationFactory provideEventStorageConfigurationFactory =
        new EventModule_ProvideEventStorageConfigurationFactory(builder.eventModule);

    EventModule_ProvideUploadConfigurationFactory provideUploadConfigurationFactory =
        new EventModule_ProvideUploadConfigurationFactory(builder.eventModule);

    // The same unscoped upload configuration factory feeds both the recorder config factory and,
    // later, the events uploader.
    this.provideUploadConfigurationProvider = provideUploadConfigurationFactory;

    this.factoryProvider =
        new RecorderConfig_Builder_Factory_Factory(
            provideEventStorageConfigurationFactory, provideUploadConfigurationFactory);

    EventModule_ProvideContextFactory provideContextFactory =
        new EventModule_ProvideContextFactory(builder.eventModule);

    this.provideContextProvider = provideContextFactory;

    // One NexusMetricHelper per component, shared by the storage, writer, run context, endpoint
    // and uploader providers.
    this.provideMetricsFactoryProvider =
        DoubleCheck.provider(
            new EventModule_ProvideMetricsFactoryFactory(
                builder.eventModule, provideContextFactory));

    // Unscoped, so each get asks the module factory again.
    this.provideExecutorProvider =
        new EventModule_ProvideExecutorFactory(builder.eventModule);

    this.factoryProvider2 =
        new FileRing_Factory_Factory(provideContextProvider, provideMetricsFactoryProvider);

    this.provideRecordsCountProviderFactoryProvider =
        DoubleCheck.provider(
            new EventModule_ProvideRecordsCountProviderFactoryFactory(
                builder.eventModule, provideContextProvider));

    this.factoryProvider3 =
        new NexusEventStorageImplementation_Factory_Factory(
            provideContextProvider,
            provideMetricsFactoryProvider,
            provideExecutorProvider,
            factoryProvider2,
            provideRecordsCountProviderFactoryProvider);

    EventModule_ProvideNexusWeblabsFactory provideNexusWeblabsFactory =
        new EventModule_ProvideNexusWeblabsFactory(builder.eventModule, provideContextProvider);

    // Scoped and held only as a local, since just the writer handler factory depends on it.
    Provider firstWriteEventsSenderProvider =
        DoubleCheck.provider(
            new FirstWriteEventsSender_Factory(provideContextProvider, provideNexusWeblabsFactory));

    this.factoryProvider4 =
        new NexusEventStorageDAL_EventWriterHandler_Factory_Factory(
            factoryProvider3,
            provideMetricsFactoryProvider,
            provideContextProvider,
            provideRecordsCountProviderFactoryProvider,
            firstWriteEventsSenderProvider);

    this.provideRunContextProvider =
        DoubleCheck.provider(
            new EventModule_ProvideRunContextFactory(
                    builder.eventModule, provideContextProvider, provideMetricsFactoryProvider));

    this.provideDALFactoryProvider =
        DoubleCheck.provider(
            new EventModule_ProvideDALFactoryFactory(
                builder.eventModule, factoryProvider4, provideRunContextProvider));

    Provider provideEndpointTypeProvider =
         DoubleCheck.provider(
                 new EventModule_ProvideEndpointTypeProviderFactory(
                         builder.eventModule,  provideContextProvider, provideMetricsFactoryProvider));

    // Unscoped, so the endpoint configuration is rebuilt from the scoped endpoint type provider on
    // each get.
    EventModule_ProvideEndpointConfigurationFactory provideEndpointConfigurationFactory =
        new EventModule_ProvideEndpointConfigurationFactory(
            builder.eventModule, provideEndpointTypeProvider, provideContextProvider);

    // One events uploader is shared by both service injectors below.
    this.provideEventsUploaderProvider =
        DoubleCheck.provider(
            new EventModule_ProvideEventsUploaderFactory(
                builder.eventModule,
                provideContextProvider,
                provideDALFactoryProvider,
                provideRunContextProvider,
                provideUploadConfigurationProvider,
                provideEndpointConfigurationFactory,
                provideRecordsCountProviderFactoryProvider,
                provideMetricsFactoryProvider));

    // AvroUtil_Factory creates a new AvroUtil for each get.
    this.nexusEventRecorderMembersInjector =
        new NexusEventRecorder_MembersInjector(
            provideDALFactoryProvider,
            AvroUtil_Factory.INSTANCE,
            provideMetricsFactoryProvider,
            NexusEventUtil_Factory.INSTANCE,
            provideRecordsCountProviderFactoryProvider);

    this.eventUploadServiceMembersInjector =
        new EventUploadService_MembersInjector(provideEventsUploaderProvider);

    this.uploadJobServiceMembersInjector =
        new UploadJobService_MembersInjector(provideEventsUploaderProvider);
  }

  /**
   * Holds the module that initialize reads; ComponentSingleton sets it directly before building
   * the component.
   */
  public static final class Builder {
    public EventModule eventModule;

    public Builder(DaggerEventComponent$1 accessMarker) {}
  }
}
