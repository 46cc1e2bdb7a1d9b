/*
 * Wraps the system AlarmManager to schedule one-shot wall-clock alarms. A SecurityException from
 * the platform is logged instead of thrown, so a failed schedule is silent to the caller.
 */
package com.amazon.identity.auth.device;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;

import com.amazon.identity.auth.device.framework.PendingIntentWrapper;

public class AlarmScheduler {
    public final AlarmManager alarmManager;

    public AlarmScheduler() {
        this.alarmManager = null;
    }

    public AlarmScheduler(Context context) {
        this.alarmManager = (AlarmManager) context.getSystemService("alarm");
    }

    @SuppressLint({"MissingPermission"})
    public void scheduleAlarm(long when, PendingIntentWrapper operation) {
        try {
            // Type 1 is AlarmManager.RTC: when is wall-clock milliseconds since the epoch, and the
            // alarm does not wake a sleeping device.
            this.alarmManager.set(1, when, operation.pendingIntent);
        } catch (SecurityException e) {
            ErrorReporter.log("com.amazon.identity.auth.device.cw");
        }
    }
}
