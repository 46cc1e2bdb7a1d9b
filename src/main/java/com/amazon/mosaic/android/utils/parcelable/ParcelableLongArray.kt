/*
 * Wraps a LongArray for a Parcel; writeToParcel writes the array and Creator rebuilds a wrapper
 * around a new array read from it.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableLongArray(
    var value: LongArray
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLongArray(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableLongArray> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableLongArray> {
        override fun createFromParcel(parcel: Parcel): ParcelableLongArray {
            // !! throws if the parcel holds a null array, since value is non-null.
            return ParcelableLongArray(parcel.createLongArray()!!)
        }

        override fun newArray(size: Int): Array<ParcelableLongArray?> {
            return arrayOfNulls(size)
        }
    }
}
