/*
 * Schedules, checks and cancels a repeating AlarmManager alarm that starts EventUploadService with
 * the multi-upload action. Each alarm is keyed by a PendingIntent whose request code is the
 * config's hashCode, so configs with equal hashes share one alarm. Every method casts the given
 * SchedulerConfig to AlarmUploadSchedulerConfig, so any other config type throws
 * ClassCastException.
 */
package com.amazon.client.metrics.nexus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Random;

public class AlarmUploadScheduler extends SharedMultipleProducerIdScheduler {

    public AlarmUploadScheduler(final String configAsString) {
        super(configAsString, AlarmUploadSchedulerConfig.class);
    }

    @Override
    public void cancelScheduler(final Context context, final SchedulerConfig config) {
        final AlarmUploadSchedulerConfig alarmUploadSchedulerConfig = (AlarmUploadSchedulerConfig) config;

        // The extra is left out because PendingIntent matching compares action, component and
        // request code but not extras, so this still reaches the alarm's PendingIntent.
        final Intent intent = new Intent(context, EventUploadService.class)
                .setAction("com.amazon.client.metrics.nexus.action.MULTI_UPLOAD_EVENTS");
        final int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        final PendingIntent pendingIntent = PendingIntent.getService(context,
                alarmUploadSchedulerConfig.hashCode(),
                intent, flags);
        final AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent too makes a later FLAG_NO_CREATE lookup return null, so
        // isSchedulerActive reports false.
        pendingIntent.cancel();
    }
    @Override
    public boolean isSchedulerActive(final Context context, final SchedulerConfig config) {
        final AlarmUploadSchedulerConfig alarmUploadSchedulerConfig = (AlarmUploadSchedulerConfig) config;

        final PendingIntent pendingIntent = getPendingIntent(
                context, mConfigAsString, alarmUploadSchedulerConfig, PendingIntent.FLAG_NO_CREATE);

        return (pendingIntent != null);
    }

    public PendingIntent getPendingIntent(final Context context, final String configAsString, final AlarmUploadSchedulerConfig uploadSchedulerConfig, final int flags){
        // Action, component and request code must match cancelScheduler's intent for cancellation
        // to reach this PendingIntent.
        final Intent intent = new Intent(context, EventUploadService.class)
                .putExtra("EXTRA_CONFIG", configAsString)
                .setAction("com.amazon.client.metrics.nexus.action.MULTI_UPLOAD_EVENTS");
        return  PendingIntent.getService(context,
                uploadSchedulerConfig.hashCode(),
                intent, flags);
    }
    @Override
    public void startSchedule(final Context context, final SchedulerConfig config) {
        final AlarmUploadSchedulerConfig alarmUploadSchedulerConfig = (AlarmUploadSchedulerConfig) config;

            // Convert seconds to millis.
            final int intervalMillis = alarmUploadSchedulerConfig.mIntervalSeconds * 1000;
            // Add up to one hour of random jitter.
            final long intervalAdjusted = intervalMillis + new Random().nextInt(3600000);
            // Example: 86400 seconds gives 86,400,000 ms plus 0 to 3,599,999 ms of jitter; the
            // seconds-to-millis product is int arithmetic, exact only up to 2,147,483 seconds.
            final AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The same jittered value sets the first trigger and the repeat period;
            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent but replaces its extras with the
            // current config string.
            alarmManager.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + intervalAdjusted,
                    intervalAdjusted,
                    getPendingIntent(context, mConfigAsString, alarmUploadSchedulerConfig, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
