/*
 * Carries a map of mixed values through a Parcel: on write each key and value is wrapped by
 * parcelFromValue, and on read each is unwrapped by valueFromParcel. The stream is an entry count,
 * then alternating key and value Parcelables, and nested maps recurse through this class.
 */
package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcel
import android.os.Parcelable

class ParcelableMap(
    val value: MutableMap<Any, Any> = mutableMapOf()
) : Parcelable {
    constructor(parcel: Parcel) : this() {
        val map = mutableMapOf<Any, Any>()
        (0 until parcel.readInt()).forEach { i ->
            val key = parcel.readParcelable<Parcelable>(ParcelableMap::class.java.classLoader)
                ?.let { valueFromParcel(it) }
            val value = parcel.readParcelable<Parcelable>(ParcelableMap::class.java.classLoader)
                ?.let { valueFromParcel(it) }
            // Entries whose key or value reads back null are skipped.
            if (key != null && value != null) map[key] = value
        }
        this.value.putAll(map)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val map = mutableMapOf<Parcelable, Parcelable>()
        value.forEach { (key, value) ->
            val parcelKey = parcelFromValue(key)
            val parcelValue = parcelFromValue(value)
            if (parcelKey != null && parcelValue != null) {
                map[parcelKey] = parcelValue
            }
        }

        // Counted after unconvertible entries are dropped, so the reader's loop matches the pairs
        // written: {"a" to 1L, "b" to Any()} writes 1, then "a" and 1L.
        parcel.writeInt(map.size)
        map.forEach { (key, value) ->
            parcel.writeParcelable(key, flags)
            parcel.writeParcelable(value, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ParcelableMap> {
        override fun createFromParcel(parcel: Parcel): ParcelableMap {
            return ParcelableMap(parcel)
        }

        override fun newArray(size: Int): Array<ParcelableMap?> {
            return arrayOfNulls(size)
        }
    }
}
