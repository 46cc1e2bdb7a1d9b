// Stand-in for the MAP sign-in SDK's token management factory, kept under its obfuscated name as the app calls it
// (the MAP SDK is Amazon's and cannot be had here).
package com.amazon.identity.auth.device;

import android.content.Context;

public final class hk {
    private hk() {
    }

    public static hj ae(Context context) {
        return new hj(context);
    }
}
