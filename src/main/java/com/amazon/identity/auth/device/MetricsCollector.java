/*
 * Picks a metrics collector: the Fire OS one if that library is available, otherwise the
 * third-party one, otherwise a no-op. Each real collector is a lazily created singleton. If
 * building one throws, the error is logged and the code falls through to the no-op, so callers
 * always get a non-null collector.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

public abstract class MetricsCollector
{
    public static MetricsCollector getInstance(final Context context) {
        if (context != null) {
            if (MetricsFactory2.isFireOsMetricsAvailable(context)) {
                try {
                    // Locking on the class object means the singleton is created once even when
                    // several threads ask at the same time.
                    synchronized (FireOsMetricsCollector.class) {
                        if (FireOsMetricsCollector.instance == null) {
                            FireOsMetricsCollector.instance = new FireOsMetricsCollector(context);
                        }
                        return FireOsMetricsCollector.instance;
                    }
                }
                catch (Throwable t) {
                    ErrorReporter.logError("PeriodicMetricsCollector");
                }
            }
            else if (MetricsFactory2.isThirdPartyMetricsAvailable()) {
                try {
                    synchronized (ThirdPartyMetricsCollector.class) {
                        if (ThirdPartyMetricsCollector.instance == null) {
                            ThirdPartyMetricsCollector.instance = new ThirdPartyMetricsCollector(context);
                        }
                        return ThirdPartyMetricsCollector.instance;
                    }
                }
                catch (Throwable t2) {
                    ErrorReporter.logError("PeriodicMetricsCollector");
                }
            }
        }
        // This is reached for a null context, when no library is available, or after a failure;
        // each call returns a new no-op instance that is not shared.
        ErrorReporter.logError("PeriodicMetricsCollector");
        return new NoOpMetricsCollector();
    }
    
    public abstract void countOnce(final String p0);
    
    public abstract MetricTimer createTimer(final String p0);
}
