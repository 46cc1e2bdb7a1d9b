/*
 * Wraps a DataPoint so it can travel in an Android Parcel. writeToParcel writes the name, value,
 * sample count and type ordinal, and CREATOR reads them back in that order to build a new
 * DataPoint. convertToEnvelopes wraps each point of a list, keeping the list's order.
 */
package com.amazon.client.metrics.thirdparty;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An envelope for a data point that is to be added to a parcel.
 */
public class DataPointEnvelope implements Parcelable {

    public static final Creator<DataPointEnvelope> CREATOR = new Creator<DataPointEnvelope>() {
        @Override
        public DataPointEnvelope createFromParcel( final Parcel source ) {
            // Reads must follow writeToParcel's exact order (string, string, int, int); changing
            // one side alone misaligns every later field.
            final String name = source.readString();
            final String value = source.readString();
            final int samples = source.readInt();
            final int type = source.readInt();
            // Rejects ordinals outside the enum, such as 4 or -1 with four constants, before
            // values()[type] would throw an index error.
            if ((type < 0) || (type >= DataPointType.values().length)) {
                throw new IllegalArgumentException("invalid datapoint " + type);
            }
            final DataPointType dpt = DataPointType.values()[type];
            final DataPoint dp = new DataPoint(name, value, samples, dpt);

            return new DataPointEnvelope(dp);
        }

        @Override
        public DataPointEnvelope[] newArray( final int size ) {
            return new DataPointEnvelope[size];
        }
    };

    public DataPoint dataPoint;

    public DataPointEnvelope( final DataPoint dataPoint ) {
        this.dataPoint = dataPoint;
    }

    public static List<DataPointEnvelope> convertToEnvelopes( final List<DataPoint> dataPoints ) {
        final List<DataPointEnvelope> dpes = new ArrayList<DataPointEnvelope>( dataPoints.size() );
        for (DataPoint dp : dataPoints) {
            dpes.add( new DataPointEnvelope( dp ) );
        }

        return dpes;
    }

    @Override
    public int describeContents() {
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.dataPoint.mName);
        dest.writeString(this.dataPoint.mValue);
        dest.writeInt(this.dataPoint.mSamples);
        // The type is sent as its ordinal, so both ends need the same DataPointType constant
        // order.
        dest.writeInt(this.dataPoint.mType.ordinal());
    }
}
