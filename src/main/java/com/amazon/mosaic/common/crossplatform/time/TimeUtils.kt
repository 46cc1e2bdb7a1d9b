/*
 * Exposes the device clocks and the default time zone's short name and current UTC offset.
 */
package com.amazon.mosaic.common.crossplatform.time

import android.os.SystemClock

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

object TimeUtils {
    private const val TZ_FORMAT = "Z"

    /**
     * Counts from boot including deep sleep, so it measures intervals without following wall-clock
     * changes.
     */
    fun elapsedRealtimeNanos() = SystemClock.elapsedRealtimeNanos()

    fun currentTimeMillis() = System.currentTimeMillis()

    val timeZone: String
        get() {
            val tz = TimeZone.getDefault()
            // true asks for the daylight-saving name, even when daylight time is not in effect.
            return tz.getDisplayName(true, TimeZone.SHORT)
        }

    val timeZoneOffset: String
        get() {
            val zdt = ZonedDateTime.now()
            // Pattern Z prints the offset as +HHMM, for example -0500 or +0000.
            val fmt = DateTimeFormatter.ofPattern(TZ_FORMAT)
            return zdt.format(fmt)
        }
}
