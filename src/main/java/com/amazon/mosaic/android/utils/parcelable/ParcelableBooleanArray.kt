/*
 * Wraps a BooleanArray so it can pass through a Parcel; writeToParcel writes the array and Creator
 * reads it back into a new wrapper.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableBooleanArray(
    var value: BooleanArray
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeBooleanArray(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableBooleanArray> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableBooleanArray> {
        override fun createFromParcel(parcel: Parcel): ParcelableBooleanArray {
            // createBooleanArray yields null when a null array was written, so !! throws rather
            // than building a wrapper around null.
            return ParcelableBooleanArray(parcel.createBooleanArray()!!)
        }

        override fun newArray(size: Int): Array<ParcelableBooleanArray?> {
            return arrayOfNulls(size)
        }
    }
}
