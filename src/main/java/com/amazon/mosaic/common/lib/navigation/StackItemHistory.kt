/*
 * Records one stack entry, with its tag, bookmark, exit animation, type, arguments and bottom nav
 * bar state, so it can be carried through an Android Parcel. Every field is read back by position,
 * in the order writeToParcel writes it. The nested BottomNavBarState is written last, inline.
 */
package com.amazon.mosaic.common.lib.navigation

import android.os.Parcel
import android.os.Parcelable

data class StackItemHistory(
    var tag: String = "NON_UNIQUE_TAG",
    var bookmark: String? = null,
    var exitAnimation: String = "slideOutRight",
    var type: String = "UNKNOWN",
    var args: MutableMap<String, Parcelable> = HashMap(),
    var bottomNavBarState: BottomNavBarState = BottomNavBarState()
) : Parcelable {

    /**
     * The tag becomes "" rather than the default. A null bookmark is stored as "", so
     * StackItemHistory(null) yields tag "" and bookmark "".
     */
    constructor(bookmark: String?) : this("", bookmark ?: "")

    /**
     * If tag, exitAnimation or type was written as null, the !! on reading it throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        mutableMapOf<String, Parcelable>().apply {
            val size = parcel.readInt()
            repeat(size) {
                val key = parcel.readString()
                val value = parcel.readParcelable<Parcelable>(StackItemHistory::class.java.classLoader)
                key?.let { put(it, value!!) }
            }
        },
        BottomNavBarState.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag)
        dest.writeString(bookmark)
        dest.writeString(exitAnimation)
        dest.writeString(type)
        dest.writeInt(args.size)
        for ((k, v) in args) {
            dest.writeString(k)
            dest.writeParcelable(v, flags)
        }
        // This writes the fields without a class name, so the reader has to call
        // BottomNavBarState.CREATOR directly at this same final position.
        bottomNavBarState.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<StackItemHistory> {
        override fun createFromParcel(parcel: Parcel): StackItemHistory {
            return StackItemHistory(parcel)
        }

        override fun newArray(size: Int): Array<StackItemHistory?> {
            return arrayOfNulls(size)
        }
    }
}
