package com.amazon.vendormobile.android

import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.spi.common.android.util.caching.CacheKey
import com.amazon.spi.common.android.util.caching.NetworkResponseCache
import com.amazon.spi.common.android.util.locality.LocaleUtils
import com.amazon.spi.common.android.util.preferences.UserPreferences

/** Stores [json] as the reply to [path] (a GET, or a POST of [postData]), as NetworkImpl stores a reply the server marked cacheable. */
fun cacheReply(path: String, json: String, postData: String = "") {
    val cache = NetworkResponseCache.getInstance()
    // Every field must match the key NetworkImpl builds for the same request; otherwise the entry
    // is never read. The language defaults to "en".
    val key = CacheKey(LocaleUtils.getInstance().getLocalizedUrlFromUrl(path), postData,
        EnvironmentState.getInstance().customerIdProvider.get(), "", "", UserPreferences.getInstance().getLocaleLanguage("en"))
    cache.put(key, hashMapOf<String, Any>("jsonBlob" to json, "statusCode" to 200, "cacheControl" to "public, max-age=600"))
    // The put may finish later, so the reply counts as stored only once get returns it.
    MosaicRobolectric.waitUntil("$path is cached") { cache.get(key) != null }
}
