package com.amazon.katal.java.metrics;

/**
 * isMonitor and priority may be overwritten when the metric is added to a named list.
 */
public abstract class KatalMetricObject {

    public String name; // The name being how the metric is identified
    public Boolean isMonitor;
    public int priority;

    public KatalMetricObject(String name, Boolean isMonitor, int priority) {
        this.name = name;
        this.isMonitor = isMonitor;
        this.priority = priority;
    }

    public abstract Object getValue();

}
