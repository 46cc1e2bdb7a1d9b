/*
 * Wraps a mutable Boolean so it can travel in a Parcel, written as the int 1 for true and 0 for
 * false.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableBoolean(
    var value: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The value is encoded as an int, and createFromParcel reads any nonzero int back as true.
        out.writeInt(if (value) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableBoolean> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableBoolean> {
        override fun createFromParcel(parcel: Parcel): ParcelableBoolean {
            return ParcelableBoolean(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ParcelableBoolean?> {
            return arrayOfNulls(size)
        }
    }
}
