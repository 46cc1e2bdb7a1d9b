package com.amazon.mls.config.settings;

import android.content.Context;

import com.amazon.mls.config.internal.core.configuration.Region;

/**
 * What MLS records with: the source group events are uploaded under, the app context, the storage limit and the
 * upload region. The region comes r8-unboxed (1 + the Region's ordinal). The other arguments (3, the domain code,
 * false and null from NexusMetricsTransport) are read by nothing here.
 */
public final class RuntimeSettings {
    public final String sourceGroup;
    public final Context context;
    public final long maxStorageBytes;
    public final Region region;

    public RuntimeSettings(String sourceGroup, Context context, int level, long maxStorageBytes, int region,
                           int domain, boolean flag, Object extra) {
        this.sourceGroup = sourceGroup;
        this.context = context;
        this.maxStorageBytes = maxStorageBytes;
        this.region = Region.values()[region - 1];
    }
}
