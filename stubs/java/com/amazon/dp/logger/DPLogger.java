// Stand-in for Amazon's device-platform logger (com.amazon.dp.logger), not available off the device: a tag holder,
// as MetricsBroadcastReceiver only creates one.
package com.amazon.dp.logger;

public class DPLogger {
    public final String tag;

    public DPLogger(String tag) {
        this.tag = tag;
    }
}
