/*
 * Wraps an IntArray for a Parcel; writeToParcel writes the array and Creator rebuilds a wrapper
 * around a newly created array.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableIntArray(
    var value: IntArray
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeIntArray(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableIntArray> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableIntArray> {
        override fun createFromParcel(parcel: Parcel): ParcelableIntArray {
            return ParcelableIntArray(parcel.createIntArray()!!)
        }

        override fun newArray(size: Int): Array<ParcelableIntArray?> {
            return arrayOfNulls(size)
        }
    }
}
