// Stand-in for the metrics factory of Fire OS's platform metrics (com.amazon.client.metrics; part of Fire OS,
// cannot be had here): it makes events, and records one by writing it to the log, as there is no platform
// metrics service to hand it to.
package com.amazon.client.metrics;

import android.util.Log;

public class MetricsFactory {
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    public MetricEvent createConcurrentMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    public void record(MetricEvent event) {
        synchronized (event) {
            Log.d("FireOsMetrics", event.program + "/" + event.source + " " + event.counters + " " + event.timers);
        }
    }
}
