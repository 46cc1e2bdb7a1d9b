// Stand-in for the MAP sign-in SDK's app context provider (the MAP SDK is Amazon's and cannot be had here): MAP
// hands its components the app's context wrapped in it, one for the app. MAP's wrapper also serves MAP's own
// system services; of those the stand-in serves the device info (DeviceInfoStandIn) that MAP's requests read, and
// the platform service (SsoPlatformService) that RegistrationCheckTracker reads.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContextProvider extends ContextWrapper {
    private static AppContextProvider sInstance;

    private AppContextProvider(Context base) {
        super(base);
    }

    public static synchronized AppContextProvider getInstance(Context context) {
        // one for the app (a test host such as Robolectric makes a new app for each test)
        if (sInstance == null || sInstance.getBaseContext() != context.getApplicationContext()) {
            sInstance = new AppContextProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    public static AppContextProvider from(Context context) {
        return fromContext(context);
    }

    public static AppContextProvider fromContext(Context context) {
        return context instanceof AppContextProvider ? (AppContextProvider) context : getInstance(context);
    }

    /** MAP's services "dcp_device_info" (DeviceInfoStandIn) and "sso_platform"; other names are the app's. */
    @Override
    public Object getSystemService(String name) {
        if ("dcp_device_info".equals(name)) {
            return new DeviceInfoStandIn(this);
        }
        if ("sso_platform".equals(name)) {
            return new SsoPlatformService(this);
        }
        return super.getSystemService(name);
    }
}
