// Stand-in for the MAP sign-in SDK's device metadata builder (the MAP SDK is Amazon's and cannot be had here): the
// device_metadata object of MAP's token requests, made of the calling app's version and the device's name and
// build.
package com.amazon.identity.auth.device;

import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceMetadataBuilder {
    private DeviceMetadataBuilder() {
    }

    public static JSONObject build(PackageInfo packageInfo, String deviceName, ApiTracer tracer) throws JSONException {
        JSONObject metadata = new JSONObject().put("device_name", deviceName)
                .put("device_os_family", "android").put("device_os_version", Build.VERSION.RELEASE)
                .put("device_model", Build.MODEL);
        if (packageInfo != null) {
            metadata.put("app_version", packageInfo.versionName);
        }
        return metadata;
    }
}
