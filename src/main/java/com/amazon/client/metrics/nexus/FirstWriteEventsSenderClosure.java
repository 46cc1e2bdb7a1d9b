package com.amazon.client.metrics.nexus;

import java.util.Objects;

public class FirstWriteEventsSenderClosure implements Runnable {
    public final FirstWriteEventsSender outerSender;
    public final SharedMultipleProducerIdScheduler sharedScheduler;

    public FirstWriteEventsSenderClosure(FirstWriteEventsSender firstWriteEventsSender, SharedMultipleProducerIdScheduler sharedMultipleProducerIdScheduler) {
        this.outerSender = firstWriteEventsSender;
        this.sharedScheduler = sharedMultipleProducerIdScheduler;
    }

    @Override // java.lang.Runnable
    public void run() {
        FirstWriteEventsSender firstWriteEventsSender = this.outerSender;
        SharedMultipleProducerIdScheduler sharedMultipleProducerIdScheduler = this.sharedScheduler;
        Objects.requireNonNull(firstWriteEventsSender);
        new Thread(new FirstWriteEventsSender$2(this.outerSender, sharedMultipleProducerIdScheduler)).start();
    }
}
