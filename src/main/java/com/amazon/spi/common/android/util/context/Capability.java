package com.amazon.spi.common.android.util.context;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device capabilities reported in the app context cookie, by abbreviation.
 */
public enum Capability {
    CAMERA("cam", PackageManager.FEATURE_CAMERA_ANY),
    LOCATION("loc", PackageManager.FEATURE_LOCATION),
    NFC("nfc", PackageManager.FEATURE_NFC);

    public final String mAbbreviation;
    private final String mFeature;

    Capability(final String abbreviation, final String feature) {
        mAbbreviation = abbreviation;
        mFeature = feature;
    }

    /**
     * @return true if the device has the feature
     */
    public boolean isAvailable(final Context context) {
        return context.getPackageManager().hasSystemFeature(mFeature);
    }
}
