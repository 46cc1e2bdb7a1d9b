/*
 * Base for device requests: it captures an app-level context and its device-info service at
 * construction, and each subclass names its endpoint path.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

public abstract class DeviceRequest {
    public final AppContextProvider appContext;
    public final DeviceInfoBase deviceInfo;

    public DeviceRequest(Context context) {
        this.appContext = AppContextProvider.fromContext(context);
        this.deviceInfo = (DeviceInfoBase) this.appContext.getSystemService("dcp_device_info");
    }

    public abstract String getEndpointPath();
}
