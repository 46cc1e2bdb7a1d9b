package com.amazon.mosaic.common.lib.network

/**
 * An interface describing what to do in the result of a network request.
 *
 */
interface ResponseHandler<T> {
    /**
     * A redirect was encountered during the request. The URL represents the location for the new
     * request.
     */
    fun onRedirect(url: String)

    /**
     * The request completed successfully.
     */
    fun onSuccess(response: Response<T>)

    /**
     * The request encountered an error.
     */
    fun onFailure(error: ResponseError)
}
