/*
 * Wraps a single Byte for a Parcel; writeToParcel writes it and Creator reads exactly one byte
 * back, so the two must stay in step.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableByte(
    var value: Byte
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeByte(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableByte> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableByte> {
        override fun createFromParcel(parcel: Parcel): ParcelableByte {
            return ParcelableByte(parcel.readByte())
        }

        override fun newArray(size: Int): Array<ParcelableByte?> {
            return arrayOfNulls(size)
        }
    }
}
