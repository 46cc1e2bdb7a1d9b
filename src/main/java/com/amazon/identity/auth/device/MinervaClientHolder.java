/*
 * Keeps one process-wide Minerva client, created lazily by initialize(context) and read through
 * getClient(). Both methods synchronize on the class, so the client is created once and readers
 * see the instance once it is set.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;

public final class MinervaClientHolder
{
    public static AmazonMinerva mInstance;
    
    /**
     * Returns null until initialize() has run, and reports the missing client on each such call.
     */
    public static synchronized AmazonMinerva getClient() {
        if (MinervaClientHolder.mInstance == null) {
            MetricsFactory2.reportMissingClient();
        }
        return MinervaClientHolder.mInstance;
    }
    
    public static synchronized void initialize(final Context context) {
        if (MinervaClientHolder.mInstance == null) {
            // A later initialize() call with a different context keeps the first client.
            MinervaClientHolder.mInstance = AmazonMinervaClientBuilder.standard(context).withRegion("us-east-1").build();
        }
    }
}
