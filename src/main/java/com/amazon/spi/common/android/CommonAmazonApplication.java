package com.amazon.spi.common.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.gx;
import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * Base application of the seller apps: keeps the application context for the shared code.
 */
public class CommonAmazonApplication extends Application {

    private static final String[] SU_PATHS = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su" };

    private static Context sContext;

    /**
     * @return the application context
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * @return true if the build is signed with test keys or a su binary is installed
     */
    public static boolean isDeviceRooted() {
        final String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (final String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Crashlytics reports through the default Firebase app, so it is enabled once Firebase is initialized.
     */
    public static boolean isCrashlyticsEnabled() {
        return sContext != null && !FirebaseApp.getApps(sContext).isEmpty();
    }

    /**
     * @return the Android id of this device for this app's signing key
     */
    public static String getDeviceId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return the device type this app is registered with in the device data store; apps override it with their own
     */
    public String getDeviceType() {
        try {
            return DeviceDataStore.getInstance(this).getValue(gx.W(getPackageName(), "DeviceType"));
        } catch (final DeviceDataStoreException e) {
            return null;
        }
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // subclasses read the preferences in onCreate before calling super.onCreate()
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }
}
