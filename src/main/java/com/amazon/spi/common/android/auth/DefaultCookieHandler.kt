/*
 * Adapts the network layer's CookieHandler interface to the CookieUtils singleton. Each method
 * fetches that instance and delegates to it. Identity-cookie setup is the only call made under a
 * lock.
 */
package com.amazon.spi.common.android.auth

import android.content.Context
import android.net.Uri
import com.amazon.mosaic.common.lib.network.CookieHandler
import com.amazon.spi.common.android.util.EnvironmentState

object DefaultCookieHandler : CookieHandler {

    override fun setIdentityCookies(
        context: Context,
        forceRefresh: Boolean,
        onFinishedCookieFetch: Runnable
    ) {
        // The lock is the shared CookieUtils instance, so concurrent calls through here start
        // their fetches one at a time.
        CookieUtils.getInstance().run {
            synchronized(this) {
                getAndSetIdentityCookies(
                    context,
                    forceRefresh,
                    CookieFetchFinishedCallback(this, onFinishedCookieFetch),
                    null
                )
            }
        }
    }

    override fun getCookies(): String? = CookieUtils.getInstance().getCookies()

    override fun setCookie(key: String, value: String) {
        CookieUtils.getInstance().setCookie(key, value)
    }

    override fun getCookie(key: String): String? =
        CookieUtils.getInstance().getCookieValue(key)

    override fun setCookies(url: Uri, cookies: List<String>) {

        val cookieArray: Array<String> = cookies.toTypedArray()
        val cookieUtils: CookieUtils = CookieUtils.getInstance()

        // True only in the devo or gamma environment when the cookies include EU ones; in any
        // other environment it is false.
        val isWWW = (EnvironmentState.getInstance().isDevo || EnvironmentState.getInstance().isGamma)
                && cookieUtils.hasEUCookies(cookieArray)

        cookieUtils.setCookies(url.toString(), cookieArray, isWWW)
    }
}
