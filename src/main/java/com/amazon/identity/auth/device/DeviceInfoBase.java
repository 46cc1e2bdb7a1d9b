/*
 * Declares abstract device getters for subclasses and builds two helpers on them: a timestamp
 * identifier from getTime, and a serial number that falls back to a random id shared across the
 * process.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;

import java.util.UUID;

public abstract class DeviceInfoBase {
    public static final String TAG = "eb";
    public static String randomId;

    static {
        UUID randomUUID = UUID.randomUUID();
        // A UUID string without its four dashes leaves 32 hex characters. It is set once when the
        // class loads, so every fallback returns the same value.
        randomId = randomUUID.toString().replace("-", "");
    }

    public NumericIdentifier createTimestamp() {
        return new NumericIdentifier(Long.toString(getTime()));
    }

    public String getDeviceSerialOrFallback() {
        String str;
        try {
            str = getDeviceSerialNumber();
        } catch (Exception e) {
            str = null;
            ErrorReporter.report(TAG);
        }
        // A thrown lookup leaves str null, so it reaches the fallback too and passes TAG to
        // ErrorReporter.report twice: once in the catch and once below.
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        ErrorReporter.report(TAG);
        return randomId;
    }

    public abstract String getAccountName();

    public abstract String getDeviceName();

    public abstract String getDeviceSerialNumber();

    public abstract String getDeviceType();

    public abstract String getPlatformName();

    public abstract long getTime();

    public abstract boolean isRegistered();
}
