// Stand-in for the client builder of Amazon's Minerva metrics SDK, third-party variant (Amazon's, cannot be had
// here): a client for the region asked for; the device type, OAuth provider and compliance verifiers are what the
// real client sends and checks with, and are not used by the stand-in client.
package com.amazon.minerva.client.thirdparty.api;

import android.content.Context;

import com.amazon.minerva.client.thirdparty.compliance.ChildProfileVerifier;
import com.amazon.minerva.client.thirdparty.compliance.UserControlVerifier;
import com.amazon.minerva.client.thirdparty.transport.OAuthProvider;

public class AmazonMinervaAndroidClientBuilder {
    private String mRegion;

    public static AmazonMinervaAndroidClientBuilder standard(Context context, String appConfigArn) {
        return new AmazonMinervaAndroidClientBuilder();
    }

    public AmazonMinervaAndroidClientBuilder withRegion(String region) {
        mRegion = region;
        return this;
    }

    public AmazonMinervaAndroidClientBuilder withDeviceType(String deviceType) {
        return this;
    }

    public AmazonMinervaAndroidClientBuilder withOAuthProvider(OAuthProvider provider) {
        return this;
    }

    public AmazonMinervaAndroidClientBuilder withChildProfileVerifier(ChildProfileVerifier verifier) {
        return this;
    }

    public AmazonMinervaAndroidClientBuilder withUserControlVerifier(UserControlVerifier verifier) {
        return this;
    }

    public AmazonMinerva build() {
        return new AmazonMinerva(mRegion);
    }
}
