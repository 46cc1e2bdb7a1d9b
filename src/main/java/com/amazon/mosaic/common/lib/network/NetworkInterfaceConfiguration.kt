package com.amazon.mosaic.common.lib.network

import android.content.Context
import com.amazon.mosaic.common.lib.cache.CacheInterface

/**
 * maxRetries counts extra attempts after the first. With 3, a request that keeps failing at the
 * transport level is sent 4 times.
 */
interface NetworkInterfaceConfiguration {
    /**
     * Determine if a given host is an allowed host to establish a connection to.
     * It is up to the consuming app to define these hosts.
     *
     * @param context context is in regards to
     * @param host host that may be allowed
     * @return boolean indicating true if HTTP requests to the passed host will be allowed.
     */
    fun isHostAllowed(context: Context, host: String): Boolean

    /**
     * @return the cookie handler for this network configuration
     */
    var cookieHandler: CookieHandler

    /**
     * @return The cacheHandler to pull/put raw data to/from cache
     */
    val cacheHandler: CacheInterface<Any>?

    /**
     * @return The max retries used for errors on network request
     */
    val maxRetries: Int
}
