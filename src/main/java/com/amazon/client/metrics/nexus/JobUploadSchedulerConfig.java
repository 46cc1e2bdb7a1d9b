/*
 * Holds the settings for one JobScheduler upload job as Jackson-annotated fields. Equality and
 * hashCode both cover these four fields plus the inherited mRequireWifiOnlyUpload, so two equal
 * configs always produce the same job id.
 */
package com.amazon.client.metrics.nexus;

import android.annotation.TargetApi;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

@TargetApi(24)
public final class JobUploadSchedulerConfig extends SchedulerConfig implements Serializable {
    @JsonProperty
    public int mIntervalSecs;
    @JsonProperty
    public boolean mIsAnyNetwork;
    @JsonProperty
    public boolean mRequireDeviceCharging;
    @JsonProperty
    public boolean mRequireDeviceIdle;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JobUploadSchedulerConfig jobUploadSchedulerConfig = (JobUploadSchedulerConfig) obj;
        // Compares the same five settings that hashCode folds in, which keeps equal configs on
        // equal hashes.
        if (this.mIntervalSecs != jobUploadSchedulerConfig.mIntervalSecs || this.mIsAnyNetwork != jobUploadSchedulerConfig.mIsAnyNetwork || this.mRequireDeviceIdle != jobUploadSchedulerConfig.mRequireDeviceIdle || this.mRequireWifiOnlyUpload != jobUploadSchedulerConfig.mRequireWifiOnlyUpload || this.mRequireDeviceCharging != jobUploadSchedulerConfig.mRequireDeviceCharging) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Packs the booleans into the low four bits (any network, idle, Wi-Fi only, charging, from
        // high bit to low) and adds the interval shifted left by four. For example, an interval of
        // 60 with only the network flag set gives 8 + 960 = 968.
        return ((((((((this.mIsAnyNetwork ? 1 : 0) << 1) + (this.mRequireDeviceIdle ? 1 : 0)) << 1) + (this.mRequireWifiOnlyUpload ? 1 : 0)) << 1) + (this.mRequireDeviceCharging ? 1 : 0)) + (this.mIntervalSecs << 4));
    }
}
