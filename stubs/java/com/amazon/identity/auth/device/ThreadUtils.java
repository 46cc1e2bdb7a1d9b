// Stand-in for the MAP sign-in SDK's thread helper (the MAP SDK is Amazon's and cannot be had here): post a task to
// a handler's thread.
package com.amazon.identity.auth.device;

import android.os.Handler;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void post(Handler handler, Runnable task) {
        handler.post(task);
    }
}
