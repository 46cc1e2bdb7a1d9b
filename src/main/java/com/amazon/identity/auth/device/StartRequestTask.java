/*
 * Runnable that starts a MainThreadRequestRunner's request, so the start can be scheduled
 * elsewhere.
 */
package com.amazon.identity.auth.device;

public class StartRequestTask implements Runnable {
    public final MainThreadRequestRunner owner;

    public StartRequestTask(final MainThreadRequestRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestRunner.start();
    }
}
