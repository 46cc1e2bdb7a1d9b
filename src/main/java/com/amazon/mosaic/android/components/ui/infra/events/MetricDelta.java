/*
 * Pairs a start event name and an end event name with the metric name under which the time between
 * those two events is recorded, with getT0 giving the start and getT1 the end.
 */
package com.amazon.mosaic.android.components.ui.infra.events;

public class MetricDelta {

    private String startEventName;
    private String endEventName;
    private String mDeltaName;

    public MetricDelta(String startEventName, String endEventName, String deltaName) {
        this.startEventName = startEventName;
        this.endEventName = endEventName;
        this.mDeltaName = deltaName;
    }

    public String getDeltaName() {
        return mDeltaName;
    }

    public String getT0() {
        return startEventName;
    }

    public String getT1() {
        return endEventName;
    }
}
