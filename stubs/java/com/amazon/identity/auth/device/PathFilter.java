// Stand-in for the MAP sign-in SDK's path filter (the MAP SDK is Amazon's and cannot be had here). Its rule is not
// shown by its caller, PathUtils.resolvePath, which leaves a path unprefixed when the filter accepts the base; the
// stand-in accepts the app's own package as the base (a value of the app itself needs no package prefix).
package com.amazon.identity.auth.device;

import android.content.Context;

public final class PathFilter {
    private PathFilter() {
    }

    public static boolean matches(Context context, String base) {
        return context.getPackageName().equals(base);
    }
}
