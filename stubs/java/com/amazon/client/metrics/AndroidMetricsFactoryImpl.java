// Stand-in for the Android metrics factory of Fire OS's platform metrics (com.amazon.client.metrics; part of Fire
// OS, cannot be had here): one factory for the app.
package com.amazon.client.metrics;

import android.content.Context;

public final class AndroidMetricsFactoryImpl {
    private static MetricsFactory sInstance;

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized MetricsFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MetricsFactory();
        }
        return sInstance;
    }
}
