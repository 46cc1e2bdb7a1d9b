// Stand-in for the MAP sign-in SDK's collector for the Fire OS platform metrics service (the MAP SDK is Amazon's
// and cannot be had here). That service is not on the devices this app runs on (MetricsFactory2 says it is not
// available, so MAP never makes this collector); were it made, it would drop its counts and timers.
package com.amazon.identity.auth.device;

import android.content.Context;

public class FireOsMetricsCollector extends NoOpMetricsCollector {
    public static FireOsMetricsCollector instance;

    public FireOsMetricsCollector(Context context) {
    }
}
