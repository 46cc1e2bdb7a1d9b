// Stand-in for the MAP sign-in SDK's background task runner (the MAP SDK is Amazon's and cannot be had here): it
// runs posted tasks one after another on a thread of its own.
package com.amazon.identity.auth.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void post(Runnable task) {
        EXECUTOR.execute(task);
    }
}
