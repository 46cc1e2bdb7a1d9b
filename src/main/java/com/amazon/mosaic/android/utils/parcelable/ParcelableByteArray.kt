/*
 * Wraps a ByteArray for a Parcel; writeToParcel writes the array and Creator reads a fresh copy
 * into a new wrapper.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableByteArray(
    var value: ByteArray
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeByteArray(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableByteArray> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableByteArray> {
        override fun createFromParcel(parcel: Parcel): ParcelableByteArray {
            // createByteArray returns null when a null array was written, in which case !! throws.
            return ParcelableByteArray(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<ParcelableByteArray?> {
            return arrayOfNulls(size)
        }
    }
}
