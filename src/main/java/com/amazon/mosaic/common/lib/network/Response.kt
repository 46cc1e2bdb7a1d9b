package com.amazon.mosaic.common.lib.network

/**
 * A response from an HTTP request.
 */
open class Response<T> (
    var body: T,
    var code: Int = 0,
    var headers: Map<String, String> = emptyMap(),
    var wasFromCache: Boolean = false
)
