/*
 * Keeps one process-wide instance, built on the first getInstance call, whose constructor opens a
 * named SharedPreferences file; the static weblab list starts empty.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

public class NexusWeblabs {

    private static final String SHARED_PREFERENCES_NAME = "com.amazon.client.metrics.nexus.NexusWeblabsSP";
    public static List<Weblab> sWeblabs;

    static {
        sWeblabs = Arrays.asList();
    }

    public static NexusWeblabs sInstance;

    public NexusWeblabs(final Context context) {
        // A null context fails here, before any storage is touched.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        // From API 24 the file is opened in device-protected storage, so it can be read before the
        // user unlocks the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createDeviceProtectedStorageContext()
                    .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        } else {
            context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Synchronized so that racing first calls build only one instance; later calls ignore their
     * context.
     */
    public static synchronized NexusWeblabs getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new NexusWeblabs(context);
        }
        return sInstance;
    }

    public static class Weblab {

    }
}
