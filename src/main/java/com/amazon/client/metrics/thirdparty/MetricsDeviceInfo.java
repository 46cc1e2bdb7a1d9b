/*
 * Holds device info as a mutable string-to-string map and bases equality, hashing and text form on
 * that map alone.
 */
package com.amazon.client.metrics.thirdparty;

import java.util.HashMap;
import java.util.Map;

/**
 * Container for a map of device info key/value pairs.
 */
public class MetricsDeviceInfo {
    /*
     * Map containing Device Info itself
     */
    public final Map<String, String> mDeviceInfo =
            new HashMap<String, String>();

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With prime 31 and seed 1, the result is 31 plus the map's hash, so it changes whenever
        // the map changes.
        result = prime * result + mDeviceInfo.hashCode();
        return result;
    }

    @Override
    public boolean equals( final Object obj ) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals one of this class, even with
        // identical entries.
        if (MetricsDeviceInfo.class != obj.getClass()) {
            return false;
        }
        final MetricsDeviceInfo other = (MetricsDeviceInfo) obj;
        if (!mDeviceInfo.equals( other.mDeviceInfo )) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "MetricsDeviceInfo [mDeviceInfo=" + mDeviceInfo + "]";
    }
}
