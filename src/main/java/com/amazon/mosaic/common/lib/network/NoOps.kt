/*
 * Builds do-nothing versions of the network configuration, cookie handler and cache, and the
 * configuration's getters create a new cookie handler or cache object on each read.
 */
package com.amazon.mosaic.common.lib.network

import android.content.Context
import android.net.Uri
import com.amazon.mosaic.common.lib.cache.CacheInterface

/**
 * Returns a no-op instance of the network interface configuration
 *
 * @return no-op instance of NetworkInterfaceConfiguration
 */
fun getNoOpNetworkInterfaceConfiguration(): NetworkInterfaceConfiguration {
    return object : NetworkInterfaceConfiguration {
        /**
         * The setter discards the assigned handler, so later reads still return a no-op handler.
         */
        override var cookieHandler: CookieHandler
            get() = getNoOpCookieHandler()
            set(cookieHandler) {}

        /**
         * Returning false rejects every host.
         */
        override fun isHostAllowed(context: Context, host: String): Boolean {
            return false
        }

        override val cacheHandler: CacheInterface<Any>?
            get() = getNoOpCacheInterface()

        /**
         * DefaultNetworkInterfaceImpl retries while its retry count is below this value, so with 3
         * a failing request is tried four times (retry 0 to 3) before onFailure is called.
         */
        override val maxRetries: Int
            get() = 3
    }
}

/**
 * Returns a no-op instance of the cookie handler.
 *
 * @return a no-op instance of CookieHandler
 */
private fun getNoOpCookieHandler(): CookieHandler {
    return object : CookieHandler {
        override fun setCookies(url: Uri, cookies: List<String>) {}

        override fun setCookie(key: String, value: String) {}

        override fun getCookies(): String? {
            return null
        }

        override fun getCookie(key: String): String? {
            return null
        }

        override fun setIdentityCookies(context: Context, force: Boolean, onFinishedCookieFetch: Runnable) {}
    }
}

private fun getNoOpCacheInterface(): CacheInterface<Any> {
    return object : CacheInterface<Any> {
        /**
         * Every lookup misses, because put stores nothing and reports false.
         */
        override fun get(key: Any?): Map<String, Any>? {
            return null
        }

        override fun put(key: Any?, record: Map<String, Any>): Boolean {
            return false
        }

        override fun remove(key: Any?): Boolean {
            return false
        }

        override fun genKey(record: Map<String, Any>): Any? {
            return null
        }

        override fun clear(): Boolean {
            return false
        }
    }
}
