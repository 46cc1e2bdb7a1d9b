// Stand-in for a MAP sign-in SDK thread check (the MAP SDK is Amazon's and cannot be had here). Its rule is not
// shown by its caller, ThreadAwareExecutor; the stand-in runs work inline when it is already off the main thread.
package com.amazon.identity.auth.device;

import android.os.Looper;

public final class ThreadUtils2 {
    private ThreadUtils2() {
    }

    public static boolean shouldRunInline() {
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
