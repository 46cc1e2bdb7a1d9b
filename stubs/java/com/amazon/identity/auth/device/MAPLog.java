// Stand-in for the MAP sign-in SDK's debug log (the MAP SDK is Amazon's and cannot be had here); MAP's files call
// it with the tag of the reporting class (their messages were stripped from the compiled app).
package com.amazon.identity.auth.device;

import android.util.Log;

public final class MAPLog {
    private MAPLog() {
    }

    public static void debug(String tag) {
        Log.d("MAP", tag);
    }

    public static void format(String tag) {
        Log.i("MAP", tag);
    }
}
