/*
 * Runs one upload pass. It fetches the EventsUploader from the component singleton for the
 * sender's Context, then asks that uploader to send events for every producer id the shared
 * scheduler reports, passing the scheduler's current Wi-Fi-only setting each time.
 */
package com.amazon.client.metrics.nexus;

import java.util.HashSet;
import java.util.Iterator;

public class FirstWriteEventsUploadRunnable implements Runnable {
    public final FirstWriteEventsSender outerSender;
    public final SharedMultipleProducerIdScheduler sharedScheduler;

    public FirstWriteEventsUploadRunnable(FirstWriteEventsSender firstWriteEventsSender, SharedMultipleProducerIdScheduler sharedMultipleProducerIdScheduler) {
        this.outerSender = firstWriteEventsSender;
        this.sharedScheduler = sharedMultipleProducerIdScheduler;
    }

    @Override // java.lang.Runnable
    public void run() {
        EventsUploader eventsUploader = ((DaggerEventComponent) ComponentSingleton.getInstance(this.outerSender.mContext)).provideEventsUploaderProvider.get();
        // The cast requires getAllProducerIds to return a HashSet; any other Set type throws
        // ClassCastException here.
        Iterator it = ((HashSet) this.sharedScheduler.getAllProducerIds(this.outerSender.mContext)).iterator();
        while (it.hasNext()) {
            eventsUploader.sendEvents$enumunboxing$((String) it.next(), this.sharedScheduler.mCurrentSchedulerConfig.mRequireWifiOnlyUpload, 3, this.sharedScheduler);
        }
    }
}
