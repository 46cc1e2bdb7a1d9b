// Stand-in for the MAP sign-in SDK's own version info (the MAP SDK is Amazon's and cannot be had here): MAP sends
// its library version with its requests; the stand-in names itself as such.
package com.amazon.identity.auth.device;

public final class AppInfo {
    private AppInfo() {
    }

    public static String getVersionName() {
        return "MAP stand-in";
    }
}
