/*
 * Defines the string identifiers for input types, grouped into none, text, number, and date and
 * time kinds, plus the format style names held in Dateformat.
 */
package com.amazon.mosaic.common.constants.commands

object InputTypes {
    const val INPUT_TYPE_NONE = "none"

    // Text type
    const val INPUT_TYPE_STRING = "string"

    // Number types
    const val INPUT_TYPE_NUMERIC = "numeric"
    const val INPUT_TYPE_NATURAL = "natural"
    const val INPUT_TYPE_INTEGER = "integer"
    const val INPUT_TYPE_CURRENCY = "currency"
    const val INPUT_TYPE_PHONE = "phone"

    // Date and time types
    const val INPUT_TYPE_DATE = "date"
    const val INPUT_TYPE_TIME = "time"
    /**
     * This is the only identifier here written in camel case, so it must be matched exactly as
     * "dateTime".
     */
    const val INPUT_TYPE_DATE_TIME = "dateTime"
    const val INPUT_TYPE_MODIFIER = "modifier"

    // Date Format
    object Dateformat {
        const val SHORT = "short"
        const val MEDIUM = "medium"
        const val LONG = "long"
    }
}
