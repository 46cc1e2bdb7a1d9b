// Stand-in for a metric event of Fire OS's platform metrics (com.amazon.client.metrics; part of Fire OS, cannot be
// had here): the counters and timers added to it, by name.
package com.amazon.client.metrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricEvent {
    public final String program;
    public final String source;
    public final Map<String, Double> counters = new LinkedHashMap<>();
    public final Map<String, Double> timers = new LinkedHashMap<>();

    public MetricEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    public synchronized void addCounter(String name, double value) {
        counters.put(name, value);
    }

    public synchronized void incrementCounter(String name, double value) {
        Double count = counters.get(name);
        counters.put(name, count == null ? value : count + value);
    }

    public synchronized void addTimer(String name, double value) {
        timers.put(name, value);
    }

    public synchronized void clear() {
        counters.clear();
        timers.clear();
    }
}
