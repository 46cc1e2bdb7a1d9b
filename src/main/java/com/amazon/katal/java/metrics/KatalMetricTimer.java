/*
 * Timer metric whose long value is boxed as a Long. The three-argument constructor fixes priority
 * at 2, and the four-argument one takes it explicitly.
 */
package com.amazon.katal.java.metrics;

public class KatalMetricTimer extends KatalMetricObject {

    public Long value;

    public KatalMetricTimer(String name, long value, Boolean isMonitor) {
        super(name,isMonitor,2);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    public KatalMetricTimer(String name, long value, Boolean isMonitor, int priority) {
        super(name,isMonitor,priority);
        this.value = value;
    }
}
