package com.amazon.vendormobile.android.network

import android.net.Uri
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.network.ResponseHandler
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj
import com.amazon.spi.common.android.auth.CookieBridge
import com.amazon.spi.common.android.auth.CookieUtils
import com.amazon.spi.common.android.auth.DefaultCookieHandler
import com.amazon.spi.common.android.auth.DefaultNetworkInterfaceConfiguration
import com.amazon.spi.common.android.util.caching.NetworkResponseCache
import com.amazon.spi.common.android.util.locality.LocaleUtils
import com.amazon.spi.common.android.util.network.NetworkImpl
import com.amazon.spi.common.android.util.network.auth.AuthenticationInterceptor
import com.amazon.vendormobile.android.auth.VendorMobileAuthInterceptorInterface
import okhttp3.Call
import okhttp3.Response
import java.util.HashMap

/**
 * [VendorNetworkImpl] is the network implementation for the Vendor Mobile app.
 */
internal class VendorNetworkImpl : NetworkImpl(
    DefaultNetworkInterfaceConfiguration(
        DefaultCookieHandler,
        NetworkResponseCache.getInstance(),
        3
    ),
    listOf(
        AuthenticationInterceptor(
            VendorMobileAuthInterceptorInterface()
        )
    )
) {
    companion object {
        private const val TAG = "VendorNetworkImpl"
    }

    private val cookieBridge = CookieBridge.getInstance()
    private val cookieUtils = CookieUtils.getInstance()
    private val compFactory = ComponentFactory.getInstance()
    private val localeUtils = LocaleUtils.getInstance()
    private val logger: Logger by lazy { compFactory.logger }

    /**
     * [preProcessRedirect] is invoked to process and normalize the redirect URI.
     * If the host is empty, it will be set to the locale base URL host (from localeUtils.getDefaultLocalizedBaseUrl()) and any
     * scheme appended will be preserved or defaulted to the scheme found in the default locale base URL if none is found.
     * Redirects to Vendor Home get the "pf" scheme.
     *
     * @param url redirect Uri to process
     * @return Processed redirect Uri
     */
    override fun preProcessRedirect(url: String): String {
        var uri = Uri.parse(url)
        logger.d(TAG, "Pre-processing redirect to URI: $uri")

        // Only the host is tested. A redirect that already has a host keeps its scheme and
        // authority unchanged.
        if (uri.host.isNullOrEmpty()) {
            val baseUri = Uri.parse(localeUtils.defaultLocalizedBaseUrl)
            val scheme = uri.scheme ?: baseUri.scheme

            // Only the base host is copied, so a port in the base URL is not carried over. Path,
            // query and fragment of the redirect are kept.
            uri = uri.buildUpon()
                .scheme(scheme)
                .authority(baseUri.host)
                .build()
            logger.d(TAG, "Host for redirectUri was null, setting it using localeUtils. New redirectUri: $uri")
        }
        // The path must match exactly. A query string does not affect the match, but a trailing
        // slash does.
        if (uri.path == "/m/home/layout") {
            logger.d(TAG, "Redirect to Vendor Home detected, forcing the protocol to be: \"pf\"")
            // This is applied after host filling, so a host-less "/m/home/layout" gets the base
            // host and then the "pf" scheme, which replaces any scheme from either step.
            uri.buildUpon()
                .scheme("pf")
                .build().let { secureUri ->
                    return secureUri.toString()
                }
        }

        return uri.toString()
    }

    override fun getSuccessRateMetricNameForUrl(requestUrl: String, methodName: String?): String {
        return ""
    }

    override fun getLatencyMetricNameForUrl(requestUrl: String): String {
        return ""
    }

    /**
     * Injects the Cookie header on every outgoing request.
     *
     * @param request Request for which the Cookies will be injected.
     * @return Request with injected Cookies
     */
    public override fun <T> preProcessRequest(
        request: RequestObj,
        handler: ResponseHandler<T>?,
        clazz: Class<T>
    ): RequestObj? {
        // The header map is created here so that super.preProcessRequest receives a map rather
        // than null.
        if (request.headers == null) {
            request.headers = HashMap()
        }
        return super.preProcessRequest(request, handler, clazz)?.also {
            // add cookies from cookieutils
            val cookies = cookieUtils.cookies
            // With no stored cookies no Cookie header is added. Otherwise any Cookie header
            // already in the map is replaced.
            cookies?.let { cookies ->
                it.headers.put("Cookie", cookies)
            }
        }
    }

    /**
     * On receipt of a response, it is checked for any headers for the Set-Cookie header.
     * Any such cookies are stored through cookieUtils and then synced through cookieBridge.
     *
     * @param call Current Call
     * @param response Returned Response
     * @param handler callback to notify when response is valid/invalid
     */
    public override fun <T> processResponse(
        call: Call,
        response: Response,
        handler: ResponseHandler<T>?,
        clazz: Class<T>
    ) {
        val requestUrl = response.request().url().toString()
        // Every Set-Cookie header is stored against the final request URL and synced before
        // super.processResponse runs, so anything it triggers sees the new cookies.
        response.headers("Set-Cookie").forEach { cookie ->
            cookieUtils.setCookie(requestUrl, cookie)
        }
        cookieBridge.syncCookies()
        super.processResponse(
            call,
            response,
            handler,
            clazz
        )
    }
}
