// Stand-in for the MAP sign-in SDK's low-level error log (the MAP SDK is Amazon's and cannot be had here): MAP's
// request and XML helpers report a failure with the tag of the reporting class; the stand-in writes it to the log.
package com.amazon.identity.auth.device;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    public static void reportError(String tag) {
        Log.e("MAP", "Error in " + tag);
    }
}
