// Stand-in for the client of Amazon's Minerva metrics service (com.amazon.minerva.client.api; Amazon's SDK and
// service cannot be had here): with no service to send to, a recorded event is written to the log.
package com.amazon.minerva.client.api;

import android.util.Log;

public class AmazonMinerva {
    public final String region;

    public AmazonMinerva(String region) {
        this.region = region;
    }

    public void record(MetricEvent event) {
        Log.d("Minerva", event.group + "/" + event.schema + " " + event.values);
    }
}
