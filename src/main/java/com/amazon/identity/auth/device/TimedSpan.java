package com.amazon.identity.auth.device;

public class TimedSpan {

    public long startTime;
    public long endTime;

    /**
     * -1 marks a time not yet recorded. getElapsed treats a negative start as never started.
     */
    public TimedSpan() {
        this.startTime = -1L;
        this.endTime = -1L;
    }

    public double stop() {
        this.endTime = System.currentTimeMillis();
        return getElapsed();
    }

    // Elapsed milliseconds: 0 if never started, up to the stop time if stopped, else up to now.
    public double getElapsed() {
        if (this.startTime < 0) {
            return 0.0d;
        }
        // An end at or before the start counts as still running. For example, start 1000 and end
        // 1000 give now minus 1000.
        if (this.endTime > this.startTime) {
            return (double) (this.endTime - this.startTime);
        }
        return (double) (System.currentTimeMillis() - this.startTime);
    }

    /**
     * Restarting keeps the old endTime. If it is earlier than the new start, elapsed time runs up
     * to now.
     */
    public void start() {
        this.startTime = System.currentTimeMillis();
    }
}
