/*
 * Decides, per key in the account preference store, whether a registration check is due, and
 * records when one happened. needsRegistrationCheck compares the stored timestamp under
 * "3PLastRegistrationCheckTimeKey" with checkInterval, and recordRegistrationCheckTime writes the
 * current time that the next comparison reads. Both methods do nothing and report no check needed
 * while the platform context is restricted.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class RegistrationCheckTracker {
    public static final long checkInterval = TimeConversion.toMillis(1L, TimeUnit.MILLISECONDS);
    public final SsoPlatformService id;
    public final AccountPreferenceStore store;

    public RegistrationCheckTracker(Context context, AccountPreferenceStore accountPreferenceStore) {
        this.id = (SsoPlatformService) AppContextProvider.getInstance(context).getSystemService("sso_platform");
        this.store = accountPreferenceStore;
    }

    public synchronized boolean needsRegistrationCheck(String str) {
        if (ContextChecks.isRestricted(this.id.mContext)) {
            return false;
        }
        String b = this.store.getValue(str, "3PLastRegistrationCheckTimeKey");
        // A missing value, or a parse that yields null, is treated as never checked, so the caller
        // is told to check.
        Long dF = b == null ? null : LongParser.parse(b);
        if (dF == null) {
            return true;
        }
        // With a stored time of 5000 and checkInterval 10, a current time of 5010 returns true. A
        // clock set back gives a negative difference and false.
        return System.currentTimeMillis() - dF.longValue() >= checkInterval;
    }

    public void recordRegistrationCheckTime(String str) {
        if (!ContextChecks.isRestricted(this.id.mContext)) {
            this.store.setValue(str, "3PLastRegistrationCheckTimeKey", Long.toString(System.currentTimeMillis()));
        }
    }
}
