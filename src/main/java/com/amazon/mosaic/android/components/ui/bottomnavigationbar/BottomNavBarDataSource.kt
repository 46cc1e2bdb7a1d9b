/*
 * Fetches the bottom navigation bar response over the network through its base class. On request,
 * it rebuilds the response from the response cache, or falls back to the bundled default when the
 * cache holds nothing usable.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.BottomNavigationBarComponentResponse

class BottomNavBarDataSource(url: String) : NetworkDataSource<BottomNavigationBarComponentResponse>(url, null, BottomNavigationBarComponentResponse::class.java, TAG) {

    // Returns the cached bottom navigation response if it has items, otherwise the bundled default
    fun parseExistingBottomNavResponse(): BottomNavigationBarComponentResponse {
        val networkInterface = ComponentFactory.getInstance().networkInterface
        val cacheInterface = networkInterface.networkInterfaceConfiguration.cacheHandler
        // The component URL is paired with an empty postData, and genKey turns this map into the
        // cache key.
        val keyHashMap : Map<String, String> = mapOf(
            "url" to component.url,
            "postData" to ""
        )

        // A missing cache handler or a missing entry yields null and leads to the bundled default.
        val cachedNavResponseItem = cacheInterface?.get(cacheInterface.genKey(keyHashMap)) as Map<String, Any>?
        if(cachedNavResponseItem != null && cachedNavResponseItem["jsonBlob"] != null) {
            val cachedResponseJson = cachedNavResponseItem["jsonBlob"] as String

            // Try to parse the cached response json, if valid and proper navigation bar items are found, return it
            val cachedBottomNavResponse = Mosaic.parser.deserialize(cachedResponseJson, BottomNavigationBarComponentResponse::class) as BottomNavigationBarComponentResponse?
            if(cachedBottomNavResponse?.navigationItems != null && cachedBottomNavResponse.navigationItems.isNotEmpty()) {
                return cachedBottomNavResponse
            }
        }
        // Reached when there is no cache entry, no jsonBlob, a null parse result, or an empty item
        // list.
        return BottomNavBarDefault.getDefaultBottomNavBar()
    }

    companion object {
        private const val TAG = "BottomNavBarDataSource"
    }
}
