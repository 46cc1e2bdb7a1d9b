/*
 * Holds the storage and upload configurations passed in together, kept unchanged in final fields.
 */
package com.amazon.client.metrics.nexus;

public class RecorderConfig$Builder$Factory {
    public final EventStorageConfiguration mStorageConfig;
    public final UploadConfiguration mUploadConfiguration;

    public RecorderConfig$Builder$Factory(final EventStorageConfiguration storageConfig, final UploadConfiguration uploadConfiguration) {
        mStorageConfig = storageConfig;
        mUploadConfiguration = uploadConfiguration;
    }
}
