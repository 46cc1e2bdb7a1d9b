/*
 * String metric whose getValue returns the stored text. The two-argument constructor defaults
 * monitor to false and priority to 2.
 */
package com.amazon.katal.java.metrics;

public class KatalMetricString extends KatalMetricObject {
    public String value;

    public KatalMetricString(String name, String value) {
        super(name,false,2);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    public KatalMetricString(String name, String value, Boolean isMonitor, int priority) {
        super(name,isMonitor,priority);
        this.value = value;
    }
}
