/*
 * Wraps a mutable non-null String so it can pass through a Parcel as one string entry.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableString(
    var value: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableString> = Creator()
    }

    class Creator : Parcelable.Creator<ParcelableString> {
        override fun createFromParcel(parcel: Parcel): ParcelableString {
            // readString can yield null, and the assertion then throws instead of building a
            // wrapper holding null.
            return ParcelableString(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ParcelableString?> {
            return arrayOfNulls(size)
        }
    }
}
