// Stand-in for the MAP sign-in SDK's metrics factory (the MAP SDK is Amazon's and cannot be had here). MAP reports
// its metrics to the platform metrics service of Fire OS, or to the third-party metrics service of Amazon's
// devices; neither service is on the devices this app runs on, so neither is available, and a recorder keeps
// nothing, as MAP's recorder does when no metrics service is there. Minerva events are built by MAP's default
// builder, whose events write themselves to the log.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class MetricsFactory2 {
    private MetricsFactory2() {
    }

    public static MetricsRecorder createRecorder(String apiName) {
        return new NoOpMetricsRecorder();
    }

    public static MinervaMetricEvent.Builder newMinervaEventBuilder() {
        return new MinervaMetricEvent.DefaultBuilder();
    }

    public static boolean isFireOsMetricsAvailable(Context context) {
        return false;
    }

    /** A Minerva event was to be sent before MAP's Minerva client was made. */
    public static void reportMissingClient() {
        ErrorReporter.logError("MinervaClient");
    }

    public static boolean isThirdPartyMetricsAvailable() {
        return false;
    }

    /** The recorder used when no metrics service is available: counts and timers are dropped. */
    static final class NoOpMetricsRecorder implements MetricsRecorder {
        @Override
        public void recordTimer(String metricName, String value, long millis) {
        }

        @Override
        public void incrementCounters(String program, String source, String... counters) {
        }

        @Override
        public void addCounters(String counter, String... groups) {
        }

        @Override
        public void countOnce(String counter) {
        }

        @Override
        public MetricTimer createTimer(String timerName) {
            return new MetricTimer.NoOpMetricTimer();
        }

        @Override
        public void flush() {
        }

        @Override
        public void incrementCounter(String counter, double value) {
        }
    }
}
