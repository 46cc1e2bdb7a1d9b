// Stand-in for Amazon's FIDO authenticator plugin (Amazon's, cannot be had here): init() makes the one plugin of
// the app, getInstance() returns it (null before init).
package com.amazon.identity.mobi.authenticator.api;

import android.content.Context;

public class AmazonAuthenticatorPlugin {
    private static AmazonAuthenticatorPlugin sInstance;

    private AmazonAuthenticatorPlugin() {
    }

    public static synchronized AmazonAuthenticatorPlugin getInstance() {
        return sInstance;
    }

    public static synchronized void init(Context context, AmazonAuthenticatorDependency dependency) {
        if (sInstance == null) {
            sInstance = new AmazonAuthenticatorPlugin();
        }
    }
}
