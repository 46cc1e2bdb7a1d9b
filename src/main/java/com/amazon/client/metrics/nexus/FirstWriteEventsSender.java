/*
 * Holds the Context that FirstWriteEventsUploadRunnable reads to reach the uploader, and a
 * synchronized set of scheduler configs that several threads can share.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FirstWriteEventsSender {
    /**
     * Thirty seconds expressed in milliseconds, which is 30000.
     */
    public static final long DELAY_PERIOD = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
    public Set<SchedulerConfig> sSchedulesAlreadyAdded = Collections.synchronizedSet(new HashSet());
    public final Context mContext;

    public FirstWriteEventsSender(Context context) {
        this.mContext = context;
    }
}
