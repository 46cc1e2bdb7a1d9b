// Stand-in for the MAP sign-in SDK's custom-tab helper (the MAP SDK is Amazon's and cannot be had here): the
// browser package that CustomTabLauncher picked for Custom Tabs, kept for the app's run.
package com.amazon.identity.auth.device;

public final class CustomTabsHelper {
    public static String cachedPackageName;

    private CustomTabsHelper() {
    }
}
