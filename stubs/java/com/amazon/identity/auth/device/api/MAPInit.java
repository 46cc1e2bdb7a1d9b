// Stand-in for the MAP sign-in SDK's initializer (the MAP SDK is Amazon's and cannot be had here). The stand-in
// account store lives in SharedPreferences and is opened on use, so initialize() has nothing to set up.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public final class MAPInit {
    private static MAPInit sInstance;

    private MAPInit() {
    }

    public static synchronized MAPInit getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MAPInit();
        }
        return sInstance;
    }

    public void initialize() {
    }
}
