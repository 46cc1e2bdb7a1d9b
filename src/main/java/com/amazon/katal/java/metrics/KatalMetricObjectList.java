/*
 * Abstract metric grouping other metrics. The name-only constructor sets monitor false and
 * priority 2, and metricList supplies the members that the publisher flattens.
 */
package com.amazon.katal.java.metrics;

import java.util.List;

public abstract class KatalMetricObjectList extends KatalMetricObject {

    public KatalMetricObjectList(String name) {
        super(name,false,2);
    }

    public KatalMetricObjectList(String name, Boolean isMonitor, int priority) {
        super(name,isMonitor,priority);
    }

    public abstract List<KatalMetricObject> metricList();
}
