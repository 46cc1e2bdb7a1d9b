/*
 * Metric list that keys its children by a name prefixed with its own. Both accessors copy the
 * map's values into a new LinkedList in HashMap order.
 */
package com.amazon.katal.java.metrics;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KatalMetricNamedList extends KatalMetricObjectList {

    public Map<String, KatalMetricObject> namedMetrics;

    public KatalMetricNamedList(final String name) {
        super(name);
        namedMetrics = new HashMap<>();
    }

    /**
     * Renames the metric in place: list "load" with metric "time" gives "load.time". It copies the
     * list's monitor flag and priority onto the metric, and a repeated full name replaces the
     * earlier entry.
     */
    public void addRelatedNamedMetric(KatalMetricObject metric) {
        String fullname_of_metric = metric.name;
        metric.name = this.name.concat(".").concat(fullname_of_metric);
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
