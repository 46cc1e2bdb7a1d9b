package com.amazon.mosaic.common.constants.protocols

/**
 * String constants for the HTTP request methods GET and POST.
 */
object Methods {
    const val GET = "GET"
    const val POST = "POST"
}
