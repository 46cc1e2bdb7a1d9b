// Stand-in for the client builder of Amazon's Minerva metrics SDK (Amazon's, cannot be had here): a client for
// the region asked for.
package com.amazon.minerva.client.api;

import android.content.Context;

public class AmazonMinervaClientBuilder {
    private String mRegion;

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder();
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        mRegion = region;
        return this;
    }

    public AmazonMinerva build() {
        return new AmazonMinerva(mRegion);
    }
}
