/*
 * Runnable that, when run, starts the first-write event upload for its sender and shared scheduler
 * on a new thread.
 */
package com.amazon.client.metrics.nexus;

import java.util.Objects;

public class FirstWriteEventsUploadStarter implements Runnable {
    public final FirstWriteEventsSender outerSender;
    public final SharedMultipleProducerIdScheduler sharedScheduler;

    public FirstWriteEventsUploadStarter(FirstWriteEventsSender firstWriteEventsSender, SharedMultipleProducerIdScheduler sharedMultipleProducerIdScheduler) {
        this.outerSender = firstWriteEventsSender;
        this.sharedScheduler = sharedMultipleProducerIdScheduler;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null sender throws NullPointerException here, so no thread is started.
        Objects.requireNonNull(this.outerSender);
        // Each run starts its own thread and returns without waiting for the upload.
        new Thread(new FirstWriteEventsUploadRunnable(this.outerSender, this.sharedScheduler)).start();
    }
}
