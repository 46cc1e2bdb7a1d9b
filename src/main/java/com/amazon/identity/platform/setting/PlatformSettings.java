/*
 * Reads boolean settings from system properties. The synchronized getInstance lazily builds one
 * shared instance from the first context it receives, and later contexts are ignored.
 * getBooleanSetting reads the named property through the wrapper.
 */
package com.amazon.identity.platform.setting;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.device.SystemPropertiesWrapper;

public class PlatformSettings {

    public static PlatformSettings instance;

    public Context mContext;

    public SystemPropertiesWrapper mSystemPropertiesWrapper = new SystemPropertiesWrapper();

    public PlatformSettings(final Context appContext) {
        mContext = appContext;
    }

    public static synchronized PlatformSettings getInstance(final Context context) {
        if (instance != null) {
            return instance;
        }

        return (instance = new PlatformSettings(context));
    }

    public Boolean getBooleanSetting(final String systemPropertyName, final boolean defaultValue) {
        final String booleanWithNullOrEmpty = mSystemPropertiesWrapper.get(systemPropertyName);

        // A null or empty property falls back to the default. Otherwise only "true", in any letter
        // case, parses as true, so "yes" gives false.
        if (TextUtils.isEmpty(booleanWithNullOrEmpty)) {
            return defaultValue;
        }

        return Boolean.parseBoolean(booleanWithNullOrEmpty);
    }
}
