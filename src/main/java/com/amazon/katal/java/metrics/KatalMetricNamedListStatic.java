/*
 * Metric list that keeps child names unchanged while giving each child the list's monitor flag and
 * priority. Both accessors copy the map's values into a new LinkedList.
 */
package com.amazon.katal.java.metrics;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KatalMetricNamedListStatic extends KatalMetricObjectList {

    public Map<String, KatalMetricObject> namedMetrics;

    public KatalMetricNamedListStatic(String name, Boolean isMonitor, int priority) {
        super(name,isMonitor,priority);
        namedMetrics = new HashMap<>();
    }

    /**
     * The metric object itself is modified, and a later metric with the same name replaces the
     * earlier one in the map.
     */
    public void addRelatedNamedMetric(KatalMetricObject metric) {
        metric.isMonitor = this.isMonitor;
        metric.priority = this.priority;
        this.namedMetrics.put(metric.name, metric);
    }

    @Override
    public Object getValue() {
        return new LinkedList<>(this.namedMetrics.values());
    }

    @Override
    public List<KatalMetricObject> metricList() {
        return new LinkedList<>(this.namedMetrics.values());
    }
}
