/*
 * Supplies the date and time built-ins for expressions, keyed by name. Times travel as epoch
 * milliseconds: the field accessors and format take a Number, truncate it to Long and read it
 * through the system default time zone, now produces one, and parse turns an ISO 8601 string with
 * an offset into one. Each function validates its arguments with require, so bad input throws
 * IllegalArgumentException.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.time.Clock
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import kotlin.math.floor
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toKotlinInstant
import kotlinx.datetime.toLocalDateTime

object TimeValues {

    @JvmField
    val MAP_2: Map<String, Any> = mapOf(
        "year" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to year" }
            val time = it[0]
            require(time is Number) { "Expected first argument to year to be a Number but was: $time" }
            // Fields are read in the system default zone, so the same timestamp can give a
            // different year, day or hour on another host.
            return@Function Instant.fromEpochMilliseconds(time.toLong())
                .toLocalDateTime(TimeZone.currentSystemDefault()).year
        },
        "month" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to month" }
            val time = it[0]
            require(time is Number) { "Expected first argument to month to be a Number but was: $time" }
            // Months are zero-based: January is 0 and December is 11.
            return@Function Instant.fromEpochMilliseconds(time.toLong())
                .toLocalDateTime(TimeZone.currentSystemDefault()).monthNumber - 1
        },
        "day" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to day" }
            val time = it[0]
            require(time is Number) { "Expected first argument to day to be a Number but was: $time" }
            // Days are zero-based too: the first of the month is 0.
            return@Function Instant.fromEpochMilliseconds(time.toLong())
                .toLocalDateTime(TimeZone.currentSystemDefault()).dayOfMonth - 1
        },
        "weekDay" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to weekDay" }
            val time = it[0]
            require(time is Number) { "Expected first argument to weekDay to be a Number but was: $time" }
            // kotlinx DayOfWeek runs MONDAY=0 to SUNDAY=6; adding 1 mod 7 gives Sunday 0, Monday 1
            // and Saturday 6.
            return@Function Instant.fromEpochMilliseconds(time.toLong())
                .toLocalDateTime(TimeZone.currentSystemDefault()).dayOfWeek.ordinal.plus(1) % 7
        },
        "hours" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to hours" }
            val time = it[0]
            require(time is Number) { "Expected first argument to hours to be a Number but was: $time" }
            return@Function Instant.fromEpochMilliseconds(time.toLong())
                .toLocalDateTime(TimeZone.currentSystemDefault()).hour
        },
        "minutes" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to minutes" }
            val time = it[0]
            require(time is Number) { "Expected first argument to minutes to be a Number but was: $time" }
            return@Function Instant.fromEpochMilliseconds(time.toLong())
                .toLocalDateTime(TimeZone.currentSystemDefault()).minute
        },
        "seconds" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to seconds" }
            val time = it[0]
            require(time is Number) { "Expected first argument to seconds to be a Number but was: $time" }
            return@Function Instant.fromEpochMilliseconds(time.toLong())
                .toLocalDateTime(TimeZone.currentSystemDefault()).second
        },
        "milliseconds" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to milliseconds" }
            val time = it[0]
            require(time is Number) { "Expected first argument to milliseconds to be a Number but was: $time" }
            // Input is whole milliseconds, so nanosecond is a multiple of a million and the
            // division is exact; 1500 gives 500.
            return@Function kotlin.math.round(
                Instant.fromEpochMilliseconds(time.toLong())
                    .toLocalDateTime(TimeZone.currentSystemDefault()).nanosecond / 1000000.0
            ).toLong()
        },
        "format" to ExpressionEvaluator.Function {
            require(it.size == 2) { "Expected 2 arguments for call to format" }
            val formatString = it[0]
            require(formatString is String) { "Expected first argument to format to be a String but was: $formatString" }
            val time = it[1]
            require(time is Number) { "Expected second argument to format to be a Number but was: $time" }
            val instant = Instant.fromEpochMilliseconds(time.toLong())
            val localDate = instant.toLocalDateTime(TimeZone.currentSystemDefault())
            // Tokens are replaced longest first so YYYY, DDD and the like are consumed before
            // their shorter forms; replacements are digits, which no later token matches.
            // Replacement is case-sensitive and hits every occurrence, letters in surrounding text
            // included. DDD, HHH, mmm and sss count whole days, hours, minutes and seconds since
            // the epoch, independent of zone: 90061000 gives 1, 25, 1501 and 90061. hh is hour %
            // 12, so noon and midnight give 00. YY is year % 100 unpadded, and SSS, SS and S are
            // milliseconds, hundredths and tenths of the second.
            return@Function formatString
                .replace("YYYY", "${localDate.year}")
                .replace("YY", "${localDate.year % 100}")
                .replace("MM", "${if (localDate.monthNumber < 10) "0" else ""}${localDate.monthNumber}")
                .replace("M", "${localDate.monthNumber}")
                .replace("DDD", floor(instant.epochSeconds / 86400.0).toLong().toString())
                .replace("DD", "${if (localDate.dayOfMonth < 10) "0" else ""}${localDate.dayOfMonth}")
                .replace("D", "${localDate.dayOfMonth}")
                .replace("HHH", floor(instant.epochSeconds / 3600.0).toLong().toString())
                .replace("HH", "${if (localDate.hour < 10) "0" else ""}${localDate.hour}")
                .replace("H", "${localDate.hour}")
                .replace("hh", "${if (localDate.hour % 12 < 10) "0" else ""}${localDate.hour % 12}")
                .replace("h", "${localDate.hour % 12}")
                .replace("mmm", floor(instant.epochSeconds / 60.0).toLong().toString())
                .replace("mm", "${if (localDate.minute < 10) "0" else ""}${localDate.minute}")
                .replace("m", "${localDate.minute}")
                .replace("sss", instant.epochSeconds.toString())
                .replace("ss", "${if (localDate.second < 10) "0" else ""}${localDate.second}")
                .replace("s", "${localDate.second}")
                .replace("SSS", "${localDate.nanosecond / 1000000}")
                .replace("SS", "${localDate.nanosecond / 10000000}")
                .replace("S", "${localDate.nanosecond / 100000000}")
        },
        "now" to ExpressionEvaluator.Function {
            require(it.isEmpty()) { "Expected no arguments for call to now" }
            // Epoch milliseconds don't depend on zone; the UTC clock only supplies the instant.
            return@Function Clock.systemUTC().instant().toKotlinInstant().toEpochMilliseconds()
        },
        "parse" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to parse" }
            val firstArgument = it[0]
            require(firstArgument is String) { "Expected first argument to parse to be a String but was: $firstArgument" }
            // First pass: a string without T (either case) becomes null and is rejected below. If
            // the last + or - sits after the T it is taken as the start of the offset, since the
            // date's hyphens all come before T.
            val moddedString = firstArgument.let { str ->
                val tIndex = str.indexOf('T', ignoreCase = true)
                if (tIndex == -1) {
                    return@let null
                } else {
                    val offsetIndex = str.indexOfLast { it == '+' || it == '-' }
                    if (offsetIndex >= tIndex) {
                        // Turn a four digit offset (e.g. +0100) into +01:00
                        val offset = str.subSequence(offsetIndex + 1, str.length).let {
                            println(it)
                            // Four characters after the sign are read as hhmm, so +0530 becomes
                            // +05:30; any other length is kept as is.
                            if (it.length == 4) it.subSequence(0, 2).toString() + ":" + it.subSequence(2, 4) else it
                        }
                        return@let str.subSequence(0, offsetIndex + 1).toString() + offset
                    }
                }
                // Reached when no sign follows the T, as with a Z suffix, leaving the string
                // unchanged.
                return@let str
            }
                ?: throw IllegalArgumentException("String provided to Time.parse is not in ISO8601 format")

            val time = try {
                // Second pass: an offset with no colon, such as +05, gets :00 appended to read
                // +05:00, the form OffsetDateTime.parse accepts.
                OffsetDateTime.parse(moddedString.let {
                    val tIndex = it.indexOf('T', ignoreCase = true)
                    if (tIndex != -1) {
                        val offsetIndex = it.indexOfLast { it == '+' || it == '-' }
                        if (offsetIndex >= tIndex && it.indexOf(':', startIndex = offsetIndex) == -1) {
                            return@let "$it:00"
                        }
                    }
                    it
                }).toInstant().toKotlinInstant()
            } catch (e: DateTimeParseException) {
                // Parse failures, for instance a string with no offset at all, surface as
                // IllegalArgumentException like the other argument errors.
                throw IllegalArgumentException(e)
            }
            return@Function time.toEpochMilliseconds()
        }
    )
}
