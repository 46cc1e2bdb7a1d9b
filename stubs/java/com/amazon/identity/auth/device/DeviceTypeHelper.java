// Stand-in for the MAP sign-in SDK's device type helper (the MAP SDK is Amazon's and cannot be had here): the
// device type as MAP's device info service ("dcp_device_info", DeviceInfoStandIn) gives it.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class DeviceTypeHelper {
    private DeviceTypeHelper() {
    }

    public static String getDeviceType(Context context) {
        return ((DeviceInfoBase) AppContextProvider.getInstance(context).getSystemService("dcp_device_info"))
                .getDeviceType();
    }
}
