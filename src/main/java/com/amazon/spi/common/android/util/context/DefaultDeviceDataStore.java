/*
 * A single shared implementation of the device data store interface that adds no members of its
 * own.
 */
package com.amazon.spi.common.android.util.context;

public final class DefaultDeviceDataStore implements AmazonAppContextUtils.DeviceDataStoreInterface {
    public static final DefaultDeviceDataStore INSTANCE = new DefaultDeviceDataStore();
}
