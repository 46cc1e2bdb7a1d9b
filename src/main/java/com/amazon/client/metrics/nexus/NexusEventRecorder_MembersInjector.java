/*
 * Dagger member injector that fills a NexusEventRecorder's collaborator fields from five
 * providers. Each injectMembers call pulls a value from every provider in a fixed order and
 * assigns four of those values to the recorder's public fields.
 */
package com.amazon.client.metrics.nexus;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class NexusEventRecorder_MembersInjector implements MembersInjector {
    public final Provider<AvroUtil> mAvroUtilProvider;
    public final Provider<NexusEventStorageDAL.Factory> mEventStorageFactoryProvider;
    public final Provider<NexusEventUtil> mNexusEventUtilProvider;
    public final Provider<NexusMetricHelper> mNexusMetricHelperProvider;
    public final Provider<RecordsCountProvider.Factory> mRecordsCountProviderFactoryProvider;

    public NexusEventRecorder_MembersInjector(Provider<NexusEventStorageDAL.Factory> provider, Provider<AvroUtil> provider2, Provider<NexusMetricHelper> provider3, Provider<NexusEventUtil> provider4, Provider<RecordsCountProvider.Factory> provider5) {
        this.mEventStorageFactoryProvider = provider;
        this.mAvroUtilProvider = provider2;
        this.mNexusMetricHelperProvider = provider3;
        this.mNexusEventUtilProvider = provider4;
        this.mRecordsCountProviderFactoryProvider = provider5;
    }

    @Override
    public void injectMembers(Object obj) {
        NexusEventRecorder nexusEventRecorder = (NexusEventRecorder) obj;
        // The cast runs first, so an argument of another type throws ClassCastException before
        // this check, while null passes the cast and is rejected here.
        Objects.requireNonNull(nexusEventRecorder, "Cannot inject members into a null reference");
        nexusEventRecorder.mEventStorageFactory = this.mEventStorageFactoryProvider.get();
        // The AvroUtil provider is still queried in sequence, but its value is not stored because
        // the recorder has no field for it.
        AvroUtil avroUtil = this.mAvroUtilProvider.get();
        nexusEventRecorder.mNexusMetricHelper = this.mNexusMetricHelperProvider.get();
        nexusEventRecorder.mNexusEventUtil = this.mNexusEventUtilProvider.get();
        nexusEventRecorder.mRecordsCountProviderFactory = this.mRecordsCountProviderFactoryProvider.get();
    }
}
