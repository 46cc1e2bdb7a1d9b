/*
 * Supplies the objects the event upload pipeline is built from: context, storage factory, endpoint
 * and upload configuration, uploader, metric helper, run context, executor and NexusWeblabs. Most
 * methods build a fresh object on each call. The uploader method takes the other pieces as
 * arguments, so those must be produced first. Run context and endpoint type are resolved through
 * CustomClassThroughReflectionProvider, each with a built-in fallback. Constructing the module
 * also sets the shared log tag.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Dependency Injection module for nexus event module
 */
public class EventModule {
    public final Context mContext;

    public EventModule(Context context) {
        this.mContext = context;
        // Any failure while reading the label is swallowed, which leaves Constants.TAG at its
        // previous value.
        try {
            // Builds the tag from the app label: trim it, remove all whitespace, prefix "Nexus:",
            // then cut it to 23 characters. Example: "My App" gives "Nexus:MyApp" (11 characters),
            // while a label of 20 letters is cut after its first 17.
            final String label = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
            final String tag = "Nexus:" + label.trim().replaceAll("\\s", "");
            Constants.TAG = tag.substring(0, Math.min(tag.length(), 23));
        } catch (Throwable throwable) {}
    }

    public Context provideContext() {
        return this.mContext;
    }

    public NexusEventStorageDAL.Factory provideDALFactory(
            final NexusEventStorageDAL.EventWriterHandler.Factory eventHandlerFactory,
            final RunContext runContext) {
        return new NexusEventStorageDAL.Factory(eventHandlerFactory, runContext, mContext);
    }

    public UploadConfiguration provideUploadConfiguration() {
        return new UploadConfiguration();
    }

    public EndpointConfiguration provideEndpointConfiguration(
            EndpointTypeProvider endpointTypeProvider,
            Context context) {
        // The endpoint type is read once here, and EndpointConfiguration keeps it as an int. Later
        // changes in the provider do not affect a configuration that has already been built.
        return new EndpointConfiguration(endpointTypeProvider.getEndpointType$enumunboxing$(),
                context);
    }

    public RecordsCountProvider.Factory provideRecordsCountProviderFactory(Context context) {
        return new RecordsCountProvider.Factory(context);
    }

    public EventsUploader provideEventsUploader(Context applicationContext,
            NexusEventStorageDAL.Factory eventStorageFactory,
            RunContext runContext,
            UploadConfiguration uploadConfiguration,
            EndpointConfiguration endpointConfiguration,
            RecordsCountProvider.Factory recordsCountProvider,
            NexusMetricHelper nexusMetricHelper) {
        return new EventsUploader(
                applicationContext,
                eventStorageFactory,
                runContext,
                uploadConfiguration,
                endpointConfiguration,
                recordsCountProvider,
                nexusMetricHelper);
    }

    NexusMetricHelper provideMetricsFactory(Context context) {
        return new NexusMetricHelper(AndroidMetricsFactoryImpl.getInstance(context), context);
    }

    RunContext provideRunContext(Context context, NexusMetricHelper nexusMetricHelper) {
        // The lambda supplies a DefaultRunContext as the fallback for the reflection-based lookup.
        return (RunContext) new CustomClassThroughReflectionProvider<RunContext>(
                context,
                nexusMetricHelper,
                RunContext.class,
                9,
                () -> new DefaultRunContext(),
                null).getInstance();
    }

    NexusWeblabs provideNexusWeblabs(Context context) {
        return NexusWeblabs.getInstance(context);
    }

    /**
     * Returns a new single-thread executor on every call. Tasks submitted to one executor run one
     * at a time, in the order they were submitted.
     */
    public ExecutorService provideExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public EventStorageConfiguration provideEventStorageConfiguration() {
        return new EventStorageConfiguration();
    }

    public EndpointTypeProvider provideEndpointTypeProvider(Context context, NexusMetricHelper nexusMetricHelper) {
        return (EndpointTypeProvider) new CustomClassThroughReflectionProvider<EndpointTypeProvider>(
                context,
                nexusMetricHelper,
                EndpointTypeProvider.class,
                9,
                () -> new EndpointTypeProvider() {
                    // Defaults to the production endpoint
                    @Override
                    public int getEndpointType$enumunboxing$() {
                        // Type 1 is not 2, so EndpointConfiguration keeps the production path
                        // unless the preference override is set.
                        return 1;
                    }
                },
                null).getInstance();
    }
}
