/*
 * Shared date-time pattern strings and an expected formatted length.
 */
package com.amazon.mosaic.common.constants.format

object DateTime {
    const val TIME_STAMP_FMT = "dd-MM-yy HH:mm:SSSS ZZ"
    const val ISO_8601_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssZZZ"
    /**
     * The "yyyy-MM-dd'T'HH:mm:ss" part is 19 characters, and ZZZ adds a five-character offset such
     * as +0000, giving 24.
     */
    const val ISO_8601_DATE_LENGTH_SECONDS = 24
}
