/*
 * Holds a JSON-mapped upload interval in seconds plus the inherited Wi-Fi-only flag, with equality
 * and hashing over both fields.
 */
package com.amazon.client.metrics.nexus;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The configuration for an {@link AlarmUploadScheduler}
 */
public final class AlarmUploadSchedulerConfig extends SchedulerConfig {

    @JsonProperty
    public int mIntervalSeconds;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        final AlarmUploadSchedulerConfig that = (AlarmUploadSchedulerConfig) obj;

        if (mIntervalSeconds != that.mIntervalSeconds) {
            return false;
        }

        return mRequireWifiOnlyUpload == that.mRequireWifiOnlyUpload;
    }

    @Override
    public int hashCode() {
        final int result = mIntervalSeconds;
        // Example: 3600 seconds with Wi-Fi only gives 7200 + 1 = 7201; the low bit holds the flag.
        return (result << 1) + (mRequireWifiOnlyUpload ? 1 : 0);
    }

}
