// Stand-in for the MAP sign-in SDK's device data store error (the MAP SDK is Amazon's and cannot be had here).
package com.amazon.identity.auth.device.api;

public class DeviceDataStoreException extends Exception {
    public DeviceDataStoreException(String message) {
        super(message);
    }
}
