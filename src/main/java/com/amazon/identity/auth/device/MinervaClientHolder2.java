/*
 * Holds one process-wide metrics client, built lazily on the first initClient call with the
 * default OAuth provider and verifiers defined alongside it.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.minerva.client.thirdparty.api.AmazonMinerva;
import com.amazon.minerva.client.thirdparty.api.AmazonMinervaAndroidClientBuilder;

public final class MinervaClientHolder2 {
    public static AmazonMinerva client;

    /**
     * The null check runs inside the synchronized method, so concurrent first calls build the
     * client only once. Later calls, even with a different Context, keep the first client.
     */
    public static synchronized void initClient(Context context) {
        if (client == null) {
            client = AmazonMinervaAndroidClientBuilder.standard(context, "arn:aws:remote-config:us-west-2:000000000000:appConfig:APP_CONFIG_ID").withRegion("us-east-1").withDeviceType(DeviceTypeHelper.getDeviceType(context)).withOAuthProvider(new DefaultOAuthProvider()).withChildProfileVerifier(new DefaultChildProfileVerifier()).withUserControlVerifier(new DefaultUserControlVerifier()).build();
        }
    }
}
