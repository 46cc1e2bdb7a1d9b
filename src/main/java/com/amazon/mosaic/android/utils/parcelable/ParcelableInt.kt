/*
 * Wraps a mutable Int so it can be written to and read back from a Parcel as a single int.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableInt(
    var value: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableInt> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableInt> {
        override fun createFromParcel(parcel: Parcel): ParcelableInt {
            return ParcelableInt(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ParcelableInt?> {
            return arrayOfNulls(size)
        }
    }
}
