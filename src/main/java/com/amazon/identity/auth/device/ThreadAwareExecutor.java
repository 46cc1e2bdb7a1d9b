package com.amazon.identity.auth.device;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Runs the work on the calling thread when ThreadUtils2 says it should run inline,
 * otherwise forwards it to the wrapped ExecutorService.
 */
public class ThreadAwareExecutor implements Executor {
    public final ExecutorService delegate;

    public ThreadAwareExecutor(final ExecutorService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(final Runnable command) {
        // Inline work blocks the caller and throws any exception straight to it. Delegated work
        // follows the ExecutorService's own rejection rules.
        if (ThreadUtils2.shouldRunInline()) {
            command.run();
        } else {
            delegate.execute(command);
        }
    }
}
