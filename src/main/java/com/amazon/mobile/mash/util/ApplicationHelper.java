/*
 * Reads string values from the application's manifest meta-data through the PackageManager.
 */
package com.amazon.mobile.mash.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Objects;

public final class ApplicationHelper {

    /**
     * Returns the application meta-data value for the given name, or null if there is no meta-data.
     */
    public static String getMetaData(Context context, String name) {
        Objects.requireNonNull(context, "context");

        PackageManager pm = context.getPackageManager();
        try {
            // GET_META_DATA is needed, because without it appInfo.metaData is not filled in.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return null;
            }

            // Gives null when the key is absent or its value is not a string.
            return metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package is turned into an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException("Meta data not found", e);
        }
    }
}
