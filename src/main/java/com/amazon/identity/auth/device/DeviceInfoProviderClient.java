/*
 * Holds the content URI of a preloaded device-info provider and the application context used to
 * reach it.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.net.Uri;

public class DeviceInfoProviderClient {
    public static final Uri DEVICE_INFO_URI = Uri.parse("content://com.amazon.appmanager.preload.device_info.provider");
    public final Context appContext;

    public DeviceInfoProviderClient(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
