/*
 * Measures an interval with System.nanoTime and adds it, in milliseconds, as a named timer to
 * either a Fire OS or a third-party metric event, depending on which constructor was used. The
 * expected order is start, then optionally markEnd, then stop or stopAndFinish. stop logs and
 * returns -1 when the name is empty, the timer is cancelled, or it was never started. Otherwise it
 * resets start and end, so a second stop without a new start also returns -1.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.MetricEvent;

public class PlatformMetricsTimer extends MetricTimer
{
    // true when the event is a Fire OS metric event, false for a third-party one
    private final boolean fireOs;
    /**
     * The event is held as Object and cast back in stop according to fireOs.
     */
    public final Object metricEvent;
    /**
     * -1 means not started.
     */
    public long startTime;
    /**
     * Only used when positive; otherwise stop measures up to the current time.
     */
    public long endTime;
    public String timerName;
    /**
     * Never reset once set, so every later stop returns -1.
     */
    public boolean cancelled;
    
    public PlatformMetricsTimer(final MetricEvent metricEvent, final String timerName) {
        this.fireOs = false;
        this.startTime = -1L;
        this.endTime = -1L;
        this.cancelled = false;
        this.metricEvent = metricEvent;
        this.timerName = timerName;
    }
    
    public PlatformMetricsTimer(final com.amazon.client.metrics.MetricEvent metricEvent, final String timerName) {
        this.fireOs = true;
        this.startTime = -1L;
        this.endTime = -1L;
        this.cancelled = false;
        this.metricEvent = metricEvent;
        this.timerName = timerName;
    }
    
    private double stopFireOsTimer() {
        if (TextUtils.isEmpty((CharSequence)this.timerName)) {
            ErrorReporter.logError("FireOSPlatformDCPMetricsTimer");
            return -1.0;
        }
        if (this.cancelled) {
            ErrorReporter.logError("FireOSPlatformDCPMetricsTimer");
            return -1.0;
        }
        if (this.startTime < 0L) {
            ErrorReporter.logError("FireOSPlatformDCPMetricsTimer");
            return -1.0;
        }
        long n;
        if (this.endTime > 0L) {
            n = this.endTime - this.startTime;
        }
        else {
            // Example: a start at 1,000,000 ns and a stop at 3,500,000 ns give 2,500,000 ns, which
            // is 2.5 ms.
            n = System.nanoTime() - this.startTime;
        }
        // Resetting allows the timer to be used again after a new start.
        this.startTime = -1L;
        this.endTime = -1L;
        final double n2 = n / 1000000.0;
        ((com.amazon.client.metrics.MetricEvent)this.metricEvent).addTimer(this.timerName, n2);
        return n2;
    }
    
    @Override
    public void setValue(final String timerName) {
        this.timerName = timerName;
    }
    
    @Override
    public double stop() {
        if (this.fireOs) {
            // The Fire OS path applies the same checks and arithmetic but casts to the Fire OS
            // event type and logs under a different tag.
            return stopFireOsTimer();
        }
        if (TextUtils.isEmpty((CharSequence)this.timerName)) {
            ErrorReporter.logError("ThirdPartyPlatformDCPMetricsTimer");
            return -1.0;
        }
        if (this.cancelled) {
            ErrorReporter.logError("ThirdPartyPlatformDCPMetricsTimer");
            return -1.0;
        }
        if (this.startTime < 0L) {
            ErrorReporter.logError("ThirdPartyPlatformDCPMetricsTimer");
            return -1.0;
        }
        long n;
        if (this.endTime > 0L) {
            n = this.endTime - this.startTime;
        }
        else {
            n = System.nanoTime() - this.startTime;
        }
        this.startTime = -1L;
        this.endTime = -1L;
        final double n2 = n / 1000000.0;
        ((MetricEvent)this.metricEvent).addTimer(this.timerName, n2);
        return n2;
    }
    
    @Override
    public void cancel() {
        this.cancelled = true;
    }
    
    @Override
    public double stopAndFinish() {
        final double stop = this.stop();
        // Cancelling after the stop makes the timer single-use, because any later stop returns -1.
        this.cancel();
        return stop;
    }
    
    @Override
    public void markEnd() {
        this.endTime = System.nanoTime();
    }
    
    @Override
    public void start() {
        this.startTime = System.nanoTime();
    }
}
