/*
 * Supplies the network layer's configuration: the cookie handler, retry limit, allowed-host check
 * and a cache. The cache handler adapts a CacheKey-typed cache to the untyped interface the
 * network layer expects.
 */
package com.amazon.spi.common.android.auth

import android.content.Context
import com.amazon.mosaic.common.lib.cache.CacheInterface
import com.amazon.mosaic.common.lib.network.CookieHandler
import com.amazon.mosaic.common.lib.network.NetworkInterfaceConfiguration
import com.amazon.spi.common.android.util.NetworkUtils
import com.amazon.spi.common.android.util.caching.CacheKey

/**
 * As a data class, equals and hashCode cover all three constructor properties. cookieHandler can
 * be replaced after construction.
 */
data class DefaultNetworkInterfaceConfiguration(
    override var cookieHandler: CookieHandler,
    val cache: CacheInterface<CacheKey>,
    override val maxRetries: Int
) : NetworkInterfaceConfiguration {

    override fun isHostAllowed(context: Context, host: String): Boolean =
        NetworkUtils.getInstance().isAllowed(context, host)

    /**
     * Each read of this property builds a new adapter, and every one delegates to the same cache.
     */
    override val cacheHandler: CacheInterface<Any>
        get() = object : CacheInterface<Any> {
            override fun remove(cacheKey: Any?): Boolean {
                // A key that is not a CacheKey reaches the cache as null through the safe cast;
                // get and put do the same.
                return cache.remove(cacheKey as? CacheKey)
            }

            override fun genKey(record: MutableMap<String, Any>): Any? {
                return cache.genKey(record)
            }

            override fun get(cacheKey: Any?): MutableMap<String, Any>? {
                return cache.get(cacheKey as? CacheKey)
            }

            override fun put(cacheKey: Any?, record: MutableMap<String, Any>): Boolean {
                return cache.put(cacheKey as? CacheKey, record)
            }

            override fun clear(): Boolean {
                return cache.clear()
            }
        }
}
