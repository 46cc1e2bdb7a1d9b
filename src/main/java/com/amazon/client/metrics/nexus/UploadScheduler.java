package com.amazon.client.metrics.nexus;

import android.content.Context;

public abstract class UploadScheduler {

    public SchedulerConfig mConfig;

    public UploadScheduler(SchedulerConfig config) {
        mConfig = config;
    }

    /**
     * Configures the Upload scheduling parameters for the given package. Checks if it is
     * already scheduled, if not cancels any previous schedule and schedules it.
     * @param context The application context
     * @param package_ under which the event data has to be scheduled.
     */
    public synchronized void configure(Context context,
                                                        String package_) {
        // Synchronized, so the check, cancel and schedule steps run as one unit per instance.
        // Cancelling first leaves at most one schedule per package.
        if (!isScheduled(context, package_, mConfig)) {
            cancelPreviousSchedule(context, package_);
            schedule(context, package_);
        }

    }

    /**
     * The config is passed in explicitly, so it can be compared with the stored schedule.
     */
    public abstract  boolean isScheduled(Context context, String package_,
                                            SchedulerConfig config);

    public abstract  void schedule(Context context, String package_);

    public abstract void cancelPreviousSchedule(Context context, String package_);
}
