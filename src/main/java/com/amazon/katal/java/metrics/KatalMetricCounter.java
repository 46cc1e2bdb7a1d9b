/*
 * Counter metric whose long value is boxed into the Long that getValue returns.
 */
package com.amazon.katal.java.metrics;

public class KatalMetricCounter extends KatalMetricObject {

    public Long value;

    public KatalMetricCounter(String name, long value, Boolean isMonitor, int priority) {
        super(name,isMonitor,priority);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
