// Stand-in for the MAP sign-in SDK's pending intent holder (the MAP SDK is Amazon's and cannot be had here).
package com.amazon.identity.auth.device.framework;

import android.app.PendingIntent;

public class PendingIntentWrapper {
    public final PendingIntent pendingIntent;

    public PendingIntentWrapper(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
