/*
 * Provider that builds a fresh RecorderConfig$Builder$Factory on every get call, taking one value
 * from each of its two inner providers.
 */
package com.amazon.client.metrics.nexus;

import javax.inject.Provider;

public final class RecorderConfig_Builder_Factory_Factory implements Provider {
    public final Provider<EventStorageConfiguration> storageConfigProvider;
    public final Provider<UploadConfiguration> uploadConfigurationProvider;

    public RecorderConfig_Builder_Factory_Factory(final Provider<EventStorageConfiguration> storageConfigProvider, final Provider<UploadConfiguration> uploadConfigurationProvider) {
        this.storageConfigProvider = storageConfigProvider;
        this.uploadConfigurationProvider = uploadConfigurationProvider;
    }

    @Override
    public Object get() {
        // The storage provider is asked first, then the upload provider; the raw Provider type
        // makes the result an Object.
        return new RecorderConfig$Builder$Factory(this.storageConfigProvider.get(), this.uploadConfigurationProvider.get());
    }
}
