// Stand-in for the MAP sign-in SDK's time conversion (the MAP SDK is Amazon's and cannot be had here).
package com.amazon.identity.auth.device;

import java.util.concurrent.TimeUnit;

public final class TimeConversion {
    private TimeConversion() {
    }

    public static long toMillis(long duration, TimeUnit unit) {
        return unit.toMillis(duration);
    }
}
