/*
 * Custom status codes 600 and 601, above the standard HTTP range.
 */
package com.amazon.mosaic.common.constants.protocols

object StatusCodes {
    const val HTTP_NETWORK_NOT_AVAILABLE = 600
    const val HTTP_BAD_RESPONSE = 601
}
