package com.amazon.mosaic.common.lib.utils

import android.net.Uri

/**
 * A collection of static utility functions for web.
 */
object WebUtils {
    /**
     * Determines if a url is a 'pf://' scheme.
     *
     * @param url The url.
     * @returns true if the url is a 'pf://' scheme, false otherwise.
     */
    fun isPFUrl(url: String?): Boolean {
        if (url == null) return false

        // The scheme is compared case-sensitively as parsed. A null or relative url has no scheme
        // and gives false.
        return "pf" == Uri.parse(url).scheme
    }

    /**
     * Determines if a url is a 'http(s)://' scheme.
     *
     * @param url The url.
     * @returns true if the url is a 'http(s)://' scheme, false otherwise.
     */
    fun isWebUrl(url: String?): Boolean {
        if (url == null) return false

        return when (Uri.parse(url).scheme) {
            "http" -> true
            "https" -> true
            else -> false
        }
    }
}
