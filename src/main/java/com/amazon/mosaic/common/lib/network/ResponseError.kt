package com.amazon.mosaic.common.lib.network

/**
 * An error returned from the HTTP request.
 */
open class ResponseError (
    /* Offending error message */
    var localizedMessage: String = "",
    /* Server response, empty if none was received */
    var errorResponse: String = "",
    /* Response status code if applicable */
    var code: Int = 0
)
