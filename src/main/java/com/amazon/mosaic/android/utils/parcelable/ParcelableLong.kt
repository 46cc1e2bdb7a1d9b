/*
 * Wraps a single Long for a Parcel; writeToParcel writes it and Creator reads one Long back into a
 * new wrapper.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableLong(
    var value: Long
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableLong> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableLong> {
        override fun createFromParcel(parcel: Parcel): ParcelableLong {
            // Reads must mirror writeToParcel, which writes only this one Long.
            return ParcelableLong(parcel.readLong())
        }

        override fun newArray(size: Int): Array<ParcelableLong?> {
            return arrayOfNulls(size)
        }
    }
}
