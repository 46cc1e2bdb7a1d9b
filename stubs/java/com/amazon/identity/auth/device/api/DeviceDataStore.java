// Stand-in for the MAP sign-in SDK's device data store (the MAP SDK is Amazon's and cannot be had here). It knows
// one value, the device serial number, made once and kept in SharedPreferences as a device keeps its serial;
// any other key is not in the store.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

public final class DeviceDataStore {
    private static final String DEVICE_SERIAL_NUMBER = "Device Serial Number";

    private static DeviceDataStore sInstance;

    private final Context mContext;

    private DeviceDataStore(Context context) {
        mContext = context;
    }

    public static synchronized DeviceDataStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceDataStore(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getValue(String key) throws DeviceDataStoreException {
        if (!DEVICE_SERIAL_NUMBER.equals(key)) {
            throw new DeviceDataStoreException("No value for key: " + key);
        }
        SharedPreferences store = mContext.getSharedPreferences("map_device_data", Context.MODE_PRIVATE);
        synchronized (DeviceDataStore.class) {
            String serial = store.getString(DEVICE_SERIAL_NUMBER, null);
            if (serial == null) {
                serial = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
                store.edit().putString(DEVICE_SERIAL_NUMBER, serial).apply();
            }
            return serial;
        }
    }
}
