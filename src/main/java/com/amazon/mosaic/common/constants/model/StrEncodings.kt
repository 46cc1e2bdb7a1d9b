/*
 * String names for two encodings, JSON and base64, shared as constants.
 */
package com.amazon.mosaic.common.constants.model

object StrEncodings {
    const val JSON = "json"
    const val BASE_64 = "base64"
}
