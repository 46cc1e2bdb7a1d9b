package com.amazon.mosaic.android.utils.parcelable

import android.os.Parcelable
import com.amazon.grout.common.reactive.ReactiveMap

fun String.parcel(): ParcelableString {
    return ParcelableString(this)
}

/**
 * Converts a value to a Parcelable object if possible.
 * Returns the converted Parcelable or null if conversion is not possible.
 */
fun parcelFromValue(value: Any?): Parcelable? = when (value) {
    is String -> value.parcel()
    is Boolean -> value.parcel()
    is Long -> value.parcel()
    is Int -> value.parcel()
    is Byte -> value.parcel()
    is BooleanArray -> value.parcel()
    is LongArray -> value.parcel()
    is IntArray -> value.parcel()
    is ByteArray -> value.parcel()
    is MutableMap<*, *> -> ParcelableMap(value as MutableMap<Any, Any>)
    is ReactiveMap -> ParcelableMap(value.backingMap as MutableMap<Any, Any>)
    else -> null
}

/**
 * Finds values in the map that do not implement [Parcelable] and tries to convert them.
 * If conversion fails for any key, the key is removed from the returned map.
 *
 * NOTE: this function modifies the passed in map if an incompatible type is found.
 */
fun MutableMap<String?, Any?>?.toMapOfParcelables(): MutableMap<String, Parcelable> {
    // A null map gives a new empty map, so nothing written to the result reaches the caller.
    if (this == null) return mutableMapOf()
    // Keys are removed after the loop because removing while iterating the map can throw
    // ConcurrentModificationException.
    val keysToRemove = mutableSetOf<String?>()
    for ((key, value) in this) {
        if (value !is Parcelable) {
            val parcelValue = parcelFromValue(value)
            if (parcelValue != null) {
                // In the standard map types, replacing the value of an existing key does not
                // change the map's structure, so it is allowed mid-iteration.
                this[key] = parcelValue
            } else {
                keysToRemove.add(key)
            }
        }
    }
    keysToRemove.forEach { this.remove(it) }
    // Every remaining value is now Parcelable, which is what this unchecked cast assumes.
    return this as MutableMap<String, Parcelable>
}

/**
 * This is the inverse of parcelFromValue. Unrecognised objects come back unchanged, so it returns
 * null only for null input.
 */
fun valueFromParcel(parcelable: Any?): Any? = when(parcelable) {
    is ParcelableString -> parcelable.value
    is ParcelableBoolean -> parcelable.value
    is ParcelableLong -> parcelable.value
    is ParcelableInt -> parcelable.value
    is ParcelableByte -> parcelable.value
    is ParcelableBooleanArray -> parcelable.value
    is ParcelableLongArray -> parcelable.value
    is ParcelableIntArray -> parcelable.value
    is ParcelableByteArray -> parcelable.value
    is ParcelableMap -> parcelable.value
    else -> parcelable
}

fun Boolean.parcel(): ParcelableBoolean {
    return ParcelableBoolean(this)
}

fun Long.parcel(): ParcelableLong {
    return ParcelableLong(this)
}

fun Int.parcel(): ParcelableInt {
    return ParcelableInt(this)
}

fun Byte.parcel(): ParcelableByte {
    return ParcelableByte(this)
}

fun BooleanArray.parcel(): ParcelableBooleanArray {
    return ParcelableBooleanArray(this)
}

fun LongArray.parcel(): ParcelableLongArray {
    return ParcelableLongArray(this)
}

fun IntArray.parcel(): ParcelableIntArray {
    return ParcelableIntArray(this)
}

fun ByteArray.parcel(): ParcelableByteArray {
    return ParcelableByteArray(this)
}
