package com.amazon.mosaic.common.lib.network

import android.content.Context
import android.net.Uri

/**
 * Implementations supply cookies for network requests. The no-op handler stores nothing and
 * returns null from both getters, so callers must cope with null cookies.
 */
interface CookieHandler {
    /**
     * Set the cookies who's name is in the provided list on the request.
     * It is up to the consuming app to define this list, and provide the implementation of this method
     *
     * @param url
     * @param cookies
     */
    fun setCookies(url: Uri, cookies: List<String>)

    /**
     * Set the cookie based on the passed key and value
     *
     * @param key
     * @param value
     */
    fun setCookie(key: String, value: String)

    /**
     * Return all the cookies
     *
     * @return
     */
    fun getCookies(): String?

    /**
     * Return the cookie corresponding to the passed key
     *
     * @param key
     * @return
     */
    fun getCookie(key: String): String?

    /**
     * Set identity cookies to the application's cookie manager.
     *
     * @param context the context the app is running in.
     * @param force a boolean indicating whether to force set cookies using the authentication module.
     * @param onFinishedCookieFetch onFinishedCookieFetch a callback Runnable that must be run exactly
     * once.  This callback is provided so that the consuming method can know when the callback is
     * finished being processed.
     */
    fun setIdentityCookies(context: Context, force: Boolean, onFinishedCookieFetch: Runnable)
}
