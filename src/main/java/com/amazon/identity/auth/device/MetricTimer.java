/*
 * Times a named metric and passes the elapsed milliseconds to a MetricsRecorder. create() returns
 * an ActiveMetricTimer when a recorder is given and a NoOpMetricTimer otherwise, so callers can
 * use the same calls without null checks. The active timer needs start() before stop(). markEnd()
 * can fix the end time early, and setValue() changes the value the timing is recorded under. After
 * stopAndFinish() or cancel(), stop() returns -1 and records nothing.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;

public abstract class MetricTimer {
    public static MetricTimer create(final MetricsRecorder metricsRecorder, final String s, final String s2) {
        if (metricsRecorder != null) {
            return new ActiveMetricTimer(metricsRecorder, s, s2);
        }
        return new NoOpMetricTimer();
    }
    
    public abstract void cancel();
    
    public abstract void markEnd();
    
    public abstract void setValue(final String p0);
    
    public abstract void start();
    
    public abstract double stop();
    
    public abstract double stopAndFinish();
    
    /**
     * State is kept in plain fields with no locking.
     */
    public static final class ActiveMetricTimer extends MetricTimer
    {
        public long endNanos;
        public boolean finished;
        public final String metricName;
        public final MetricsRecorder recorder;
        /**
         * -1 means not started; stop() resets it, so a second stop() without a new start() is
         * rejected.
         */
        public long startNanos;
        public String value;
        
        public ActiveMetricTimer(final MetricsRecorder recorder, final String metricName, final String value) {
            this.finished = false;
            this.recorder = recorder;
            this.metricName = metricName;
            this.value = value;
            this.startNanos = -1L;
            // An endNanos of -1 means markEnd() was not called, and stop() then measures up to the
            // current time.
            this.endNanos = -1L;
        }
        
        @Override
        public void cancel() {
            this.finished = true;
        }
        
        @Override
        public void markEnd() {
            this.endNanos = System.nanoTime();
        }
        
        @Override
        public void setValue(final String value) {
            this.value = value;
        }
        
        @Override
        public void start() {
            this.startNanos = System.nanoTime();
        }
        
        @Override
        public double stop() {
            // A non-empty value is required; without one the error is reported and -1 is returned,
            // the same result as the other failure paths.
            if (TextUtils.isEmpty(this.value)) {
                ErrorReporter.reportError("com.amazon.identity.auth.device.mx$a");
                return -1.0;
            }
            // A finished timer returns -1 without reporting an error.
            if (this.finished) {
                return -1.0;
            }
            if (this.startNanos < 0L) {
                ErrorReporter.reportError("com.amazon.identity.auth.device.mx$a");
                return -1.0;
            }
            // elapsed time in milliseconds, up to markEnd() if it was called
            long n;
            // For example, start at 5,000,000 ns and markEnd at 17,500,000 ns gives 12,500,000 ns,
            // which integer division truncates to 12 ms.
            if (this.endNanos > 0L) {
                n = (this.endNanos - this.startNanos) / 1000000L;
            }
            else {
                n = (System.nanoTime() - this.startNanos) / 1000000L;
            }
            // Clearing both marks lets the timer be started again. Without this, an old endNanos
            // would cap the next measurement.
            this.startNanos = -1L;
            this.endNanos = -1L;
            // The marks are already cleared at this point, so a measurement taken with a null
            // recorder is lost.
            if (this.recorder == null) {
                ErrorReporter.reportError("com.amazon.identity.auth.device.mx$a");
                return -1.0;
            }
            this.recorder.recordTimer(this.metricName, this.value, n);
            return n;
        }
        
        @Override
        public double stopAndFinish() {
            // stop() runs first so the last measurement is recorded before the finished flag
            // blocks later stops.
            final double stop = this.stop();
            this.finished = true;
            return stop;
        }
    }
    
    /**
     * Returned when there is no recorder; each stop returns -1, the same value the active timer
     * returns on failure.
     */
    public static final class NoOpMetricTimer extends MetricTimer
    {
        @Override
        public void cancel() {
        }
        
        @Override
        public void markEnd() {
        }
        
        @Override
        public void setValue(final String s) {
        }
        
        @Override
        public void start() {
        }
        
        @Override
        public double stop() {
            return -1.0;
        }
        
        @Override
        public double stopAndFinish() {
            return -1.0;
        }
    }
}
