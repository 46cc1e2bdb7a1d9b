// Stand-in for the MAP sign-in SDK's environment checks (the MAP SDK is Amazon's and cannot be had here); only the
// check the custom-tab launcher calls: Chrome Custom Tabs can be used when AndroidX Browser is in the app; and the
// check RegistrationCheckTracker calls, read as: the device's user may not change accounts; and the check
// AuthenticatorPluginManager gates the FIDO plugin on, whose meaning no file shows: it answers a plain true.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.UserManager;

public final class ContextChecks {
    private ContextChecks() {
    }

    public static boolean isCustomTabsSupported(Context context) throws ClassNotFoundException {
        Class.forName("androidx.browser.customtabs.CustomTabsIntent", false, context.getClassLoader());
        return true;
    }

    public static boolean isRestricted(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return userManager != null && userManager.hasUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS);
    }

    public static boolean isEnabled(Context context) {
        return true;
    }
}
