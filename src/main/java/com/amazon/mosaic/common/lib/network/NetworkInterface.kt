package com.amazon.mosaic.common.lib.network

import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj

/**
 * The default implementation sends requests from an IO thread and delivers handler callbacks on
 * OkHttp's callback threads, not the caller's thread. A null handler still sends the request but
 * drops the result.
 */
interface NetworkInterface {
    /**
     * Gets the configuration for this network interface
     *
     * @return the NetworkInterfaceConfiguration
     */
    var networkInterfaceConfiguration: NetworkInterfaceConfiguration

    /**
     * Perform a network request based on the passed request object,
     * then interpret the results using the passed handler
     *
     * @param request A request object containing information about the request to perform
     * @param handler A handler to provide callbacks based on errors, redirections and successes
     * @param clazz The Json class that should represent the json received on as a success response
     */
    fun <T> execute(request: RequestObj, handler: ResponseHandler<T>?, clazz: Class<T>)

    /**
     * Perform a network request based on the passed request object,
     * then interpret the results using the passed handler
     *
     * @param request A request object containing information about the request to perform
     * @param handler A handler to provide callbacks based on errors, redirections and successes
     * @param clazz The Json class that should represent the json received on as a success response
     * @param metricKey A label for metric to segment request by
     */
    fun <T> execute(request: RequestObj, metricKey: String, handler: ResponseHandler<T>?, clazz: Class<T>)

    /**
     * Cancel all requests associated with a given tag
     *
     * @param tag The tag associated with all targeted requests
     */
    fun cancel(tag: String)
}
