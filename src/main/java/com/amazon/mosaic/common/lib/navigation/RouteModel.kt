/*
 * Carries one navigation request, such as a target URI, stack item type, flags and animations, and
 * can be built from a loosely typed map or restored from an Android Parcel. The map constructor
 * turns each entry into text and falls back to the same defaults as the primary constructor. The
 * Parcel constructor reads fields by position, so it must stay in step with the order
 * writeToParcel uses.
 */
package com.amazon.mosaic.common.lib.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * The route model that is being used in communicating intent from Mosaic content to the
 * app shell or any native stack item.
 */
data class RouteModel(
    var uri: String = "",
    var stackItemType: String = "Mosaic",
    var clearStack: Boolean = false,
    var authRequired: Boolean = false,
    var disableNav: Boolean = false,
    var enterAnimation: String? = "slideInLeft",
    var exitAnimation: String? = "slideOutLeft",
    var params: MutableMap<String, Parcelable> = mutableMapOf()
) : Parcelable {

    /**
     * A null map, or a missing key, gives the default for that field. Booleans parse strictly:
     * only "true" or "false" count, so "True" or "1" becomes false. A "params" value that is not a
     * map gives an empty map.
     */
    constructor(map: Map<String, Any>?) : this(
        uri = map?.get("uri")?.toString() ?: "",
        stackItemType = map?.get("stackItemType")?.toString() ?: "Mosaic",
        clearStack = map?.get("clearStack")?.toString()?.toBooleanStrictOrNull() ?: false,
        authRequired = map?.get("authRequired")?.toString()?.toBooleanStrictOrNull() ?: false,
        disableNav = map?.get("disableNav")?.toString()?.toBooleanStrictOrNull() ?: false,
        enterAnimation = map?.get("enterAnimation")?.toString() ?: "slideInLeft",
        exitAnimation = map?.get("exitAnimation")?.toString() ?: "slideOutLeft",
        params = (map?.get("params") as? MutableMap<String, Parcelable>) ?: mutableMapOf()
    )

    /**
     * If uri or stackItemType was written as null, the !! on reading it throws a
     * NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        uri = parcel.readString()!!,
        stackItemType = parcel.readString()!!,
        clearStack = parcel.readInt() != 0,
        authRequired = parcel.readInt() != 0,
        disableNav = parcel.readInt() != 0,
        enterAnimation = parcel.readString(),
        exitAnimation = parcel.readString(),
        params = mutableMapOf<String, Parcelable>().apply {
            // The count comes first, then that many key and value pairs. A pair whose key reads as
            // null is skipped, while a null value throws.
            val size = parcel.readInt()
            repeat(size) {
                val key = parcel.readString()
                val value = parcel.readParcelable<Parcelable>(RouteModel::class.java.classLoader)
                key?.let { put(it, value!!) }
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0. For example, clearStack true writes 1, and readInt() != 0
     * turns it back into true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
        dest.writeString(stackItemType)
        dest.writeInt(if (clearStack) 1 else 0)
        dest.writeInt(if (authRequired) 1 else 0)
        dest.writeInt(if (disableNav) 1 else 0)
        dest.writeString(enterAnimation)
        dest.writeString(exitAnimation)
        dest.writeInt(params.size)
        for ((k, v) in params) {
            dest.writeString(k)
            dest.writeParcelable(v, flags)
        }
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when it
     * unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<RouteModel> {
        override fun createFromParcel(parcel: Parcel): RouteModel {
            return RouteModel(parcel)
        }

        override fun newArray(size: Int): Array<RouteModel?> {
            return arrayOfNulls(size)
        }
    }
}
