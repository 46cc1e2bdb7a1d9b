// Stand-in for the MAP sign-in SDK's internal log and error reporter (the MAP SDK is Amazon's and cannot be had
// here). The SDK's own files call it with the tag of the reporting class (their messages were stripped from the
// compiled app); the stand-in writes the tag, or the formatted trace, to the Android log.
package com.amazon.identity.auth.device;

import android.util.Log;

public final class ErrorReporter {
    /** The identifier of the app using MAP, sent with MAP's metric events; none is set here. */
    public static String clientIdentifier;

    private ErrorReporter() {
    }

    public static void report(String tag) {
        Log.d("MAP", tag);
    }

    public static void trace(String format, Object... args) {
        Log.v("MAP", String.format(format, args));
    }

    public static void reportError(String tag) {
        Log.e("MAP", "Error in " + tag);
    }

    public static void logError(String tag) {
        Log.w("MAP", "Failure in " + tag);
    }

    public static void log(String tag) {
        Log.i("MAP", tag);
    }
}
