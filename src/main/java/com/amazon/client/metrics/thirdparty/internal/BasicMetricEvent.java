/*
 * Collects the named data points of one metric event for a program and source. Each point is keyed
 * by type and name. A second point under the same key either replaces the first (put) or is summed
 * into it with its sample count (add). Reads and writes of the point map go through synchronized
 * methods. The anonymity flag and the session and customer ids are kept alongside the points.
 */
package com.amazon.client.metrics.thirdparty.internal;

import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link MetricEvent} that keeps one data point per type and name: counters add up, timers add up with their
 * sample count, strings keep the last value.
 */
public class BasicMetricEvent implements MetricEvent {
    public final String mProgram;
    public final String mSource;
    /**
     * Keyed as "type:name", for example "CT:clicks", so a counter and a timer with the same name
     * are separate points; a LinkedHashMap keeps the order in which keys first appeared.
     */
    public final Map<String, DataPoint> mDataPoints = new LinkedHashMap<>();
    public boolean mAnonymous;
    public String mSessionId;
    public String mCustomerId;

    public BasicMetricEvent(final String program, final String source) {
        mProgram = program;
        mSource = source;
    }

    private synchronized void put(final DataPointType type, final String name, final String value,
            final int samples) {
        mDataPoints.put(type + ":" + name, new DataPoint(name, value, samples, type));
    }

    private synchronized void add(final DataPointType type, final String name, final double value,
            final int samples) {
        final DataPoint old = mDataPoints.get(type + ":" + name);
        // Values are kept as strings and parsed back to sum them: old "2.0" plus 3.0 stores "5.0",
        // and samples 1 plus 1 give 2.
        final double sum = old == null ? value : Double.parseDouble(old.mValue) + value;
        put(type, name, String.valueOf(sum), old == null ? samples : old.mSamples + samples);
    }

    @Override
    public void addCounter(final String dataPointName, final double dataPointValue) {
        // Sets the counter to this value with one sample, replacing any earlier value;
        // incrementCounter is the call that adds.
        put(DataPointType.CT, dataPointName, String.valueOf(dataPointValue), 1);
    }

    @Override
    public void incrementCounter(final String dataPointName, final double dataPointValue) {
        add(DataPointType.CT, dataPointName, dataPointValue, 1);
    }

    @Override
    public void addTimer(final String dataPointName, final double dataPointValue) {
        add(DataPointType.TI, dataPointName, dataPointValue, 1);
    }

    @Override
    public void addString(final String key, final String value) {
        put(DataPointType.CK, key, value, 1);
    }

    /**
     * Adds data points of another event: counters and timers add up, values and strings replace.
     */
    public void addDataPoints(final List<DataPoint> dataPoints) throws MetricsException {
        for (final DataPoint dataPoint : dataPoints) {
            try {
                if (dataPoint.mType == DataPointType.CT || dataPoint.mType == DataPointType.TI) {
                    // Counters and timers of the other event are summed into this one together
                    // with their own sample counts.
                    add(dataPoint.mType, dataPoint.mName, Double.parseDouble(dataPoint.mValue), dataPoint.mSamples);
                } else {
                    put(dataPoint.mType, dataPoint.mName, dataPoint.mValue, dataPoint.mSamples);
                }
            } catch (final NumberFormatException | NullPointerException e) {
                throw new MetricsException("Invalid data point " + dataPoint, e);
            }
        }
    }

    @Override
    public synchronized List<DataPoint> getAsDataPoints() {
        // Returns a copy taken under the lock, so callers can read it while points are still being
        // added.
        return new ArrayList<>(mDataPoints.values());
    }

    @Override
    public String getProgram() {
        return mProgram;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public boolean getAnonymous() {
        return mAnonymous;
    }

    @Override
    public void setAnonymous(final boolean anonymous) {
        mAnonymous = anonymous;
    }

    @Override
    public String getNonAnonymousSessionId() {
        return mSessionId;
    }

    @Override
    public void setNonAnonymousSessionId(final String sessionId) {
        mSessionId = sessionId;
    }

    @Override
    public void setNonAnonymousCustomerId(final String customerId) {
        mCustomerId = customerId;
    }

    @Override
    public String getNonAnonymousCustomerId() {
        return mCustomerId;
    }

    @Override
    public synchronized void clear() {
        // Clears the points and both ids; mAnonymous keeps its value.
        mDataPoints.clear();
        mSessionId = null;
        mCustomerId = null;
    }
}
