package com.amazon.client.metrics.thirdparty;

/**
 * A named metric value of a {@link MetricEvent}: a counter, timer, value or string, and the number of samples in it.
 */
public class DataPoint {
    public final String mName;
    public final String mValue;
    public final int mSamples;
    public final DataPointType mType;

    public DataPoint(final String name, final String value, final int samples, final DataPointType type) {
        mName = name;
        mValue = value;
        mSamples = samples;
        mType = type;
    }

    @Override
    public String toString() {
        return mType + ":" + mName + "=" + mValue + "/" + mSamples;
    }
}
