// Stand-in for a metric event of Amazon's Minerva metrics SDK (com.amazon.minerva.client.api; Amazon's, cannot
// be had here): the schema it is for and the values added to it, in order.
package com.amazon.minerva.client.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricEvent {
    public final String group;
    public final String schema;
    public final Map<String, Object> values = new LinkedHashMap<>();

    public MetricEvent(String group, String schema) {
        this.group = group;
        this.schema = schema;
    }

    public void addPredefined(Predefined predefined) {
        values.put(predefined.name(), predefined);
    }

    public void addString(String key, String value) {
        values.put(key, value);
    }

    public void addLong(String key, long value) {
        values.put(key, value);
    }

    public void addBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void addDouble(String key, double value) {
        values.put(key, value);
    }
}
