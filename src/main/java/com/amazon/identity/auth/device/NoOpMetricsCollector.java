/*
 * A fallback collector that records nothing, so callers can use metrics without checking whether a
 * backend exists.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;

public class NoOpMetricsCollector extends MetricsCollector
{
    public NoOpMetricsCollector() {
        TextUtils.isEmpty((CharSequence)null);
    }
    
    @Override
    public void countOnce(final String s) {
        new StringBuilder("Increment counter : ").append(s);
    }
    
    @Override
    public MetricTimer createTimer(String s) {
        // A new no-op timer is returned on each call.
        return new MetricTimer.NoOpMetricTimer();
    }
}
