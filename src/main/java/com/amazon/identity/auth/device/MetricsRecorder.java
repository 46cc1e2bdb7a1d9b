/*
 * Defines the counter and timer operations that metrics recorders implement, along with flush,
 * which sends whatever an implementation has accumulated.
 */
package com.amazon.identity.auth.device;

public interface MetricsRecorder {
    void recordTimer(final String p0, final String p1, final long p2);
    
    void incrementCounters(final String p0, final String p1, final String... p2);
    
    void addCounters(final String p0, final String... p1);
    
    void countOnce(final String p0);
    
    MetricTimer createTimer(final String p0);
    
    void flush();
    
    void incrementCounter(final String p0, final double p1);
}
