// Stand-in for the MAP sign-in SDK's account store factory (the MAP SDK is Amazon's and cannot be had here): it
// keeps the last session it made, and makes a session for the account asked for.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class AccountStoreFactory {
    public static AuthSession sSession;

    private AccountStoreFactory() {
    }

    public static AuthSession getPreferredSession(Context context, String accountId, String packageName) {
        sSession = new AuthSession(accountId);
        return sSession;
    }
}
