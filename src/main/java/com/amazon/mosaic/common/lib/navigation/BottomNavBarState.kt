/*
 * Holds the bottom bar's visibility, which defaults to "visible", and a highlighted item id, and
 * writes both to an Android Parcel and reads them back so the state can be saved and restored.
 */
package com.amazon.mosaic.common.lib.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * Provides a data-holder for the state of the BottomNavBar.
 */
data class BottomNavBarState(
    var visibility: String? = "visible",

    var highlightItemId: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: visibility first, then
        // highlightItemId.
        out.writeString(visibility)
        out.writeString(highlightItemId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<BottomNavBarState> =
            object : Parcelable.Creator<BottomNavBarState> {
                override fun createFromParcel(parcel: Parcel) = BottomNavBarState(
                    parcel.readString(),
                    parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<BottomNavBarState>(size)
            }
    }
}
