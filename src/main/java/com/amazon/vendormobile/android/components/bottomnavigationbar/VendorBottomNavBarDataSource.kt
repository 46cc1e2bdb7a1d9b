/*
 * Supplies the bottom navigation bar model, either as a network data source for the relative URL
 * (by default "m/home/navbar") or, through parseExistingBottomNavResponse, from the reply already
 * stored in the shared network response cache without a new request. The cached lookup falls back
 * to the bundled default bar when no entry exists or the entry has no navigation items.
 */
package com.amazon.vendormobile.android.components.bottomnavigationbar

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.BottomNavigationResponse
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.spi.common.android.util.caching.CacheKey
import com.amazon.spi.common.android.util.caching.NetworkResponseCache
import com.amazon.spi.common.android.util.locality.LocaleUtils
import com.amazon.spi.common.android.util.preferences.UserPreferences

class VendorBottomNavBarDataSource(private val mURL: String = "m/home/navbar") :
    NetworkDataSource<BottomNavigationResponse>(mURL, null, BottomNavigationResponse::class.java, TAG) {

    /**
     * Shared by every instance and resolved on first use, so building a data source does not touch
     * these singletons until they are needed.
     */
    companion object {
        private const val TAG = "VendorBottomNavBarDataSource"

        private val mNetworkResponseCache by lazy { NetworkResponseCache.getInstance() }
        private val mUserPreferences by lazy { UserPreferences.getInstance() }
        private val mJsonUtils by lazy { JsonUtils.getInstance() }
    }

    /**
     * Builds a cache key that must match the fields used when the reply was stored: a different
     * marketplace, merchant, customer or language gives a miss rather than another account's bar.
     */
    fun parseExistingBottomNavResponse(): BottomNavigationResponse {
        val cache: Map<String, Any?>? = mNetworkResponseCache.get(
            CacheKey(
                LocaleUtils.getInstance().getLocalizedUrlFromUrl(mURL), // the URL NetworkImpl cached the reply under
                /* contentRequestPattern */ "",
                EnvironmentState.getInstance().customerIdProvider.get(), // customerId, as NetworkImpl keys it
                mUserPreferences.preferences.getString("MERCHANT_ID", "")!!, // merchantId
                mUserPreferences.preferences.getString("MARKETPLACE_ID", "")!!, // marketPlaceId
                mUserPreferences.getLocaleLanguage("en"), // language
            ),
        )
        // A miss, for example before the first successful fetch, returns the bundled default.
        if (cache == null)
            return VendorBottomNavBarDefault.getDefaultBottomNavBar()

        // The raw reply is kept under "jsonBlob"; a missing entry leaves the result null and falls
        // through to the default below.
        val navBarJson = cache["jsonBlob"] as String?
        var defaultBottomNavBar: BottomNavigationResponse? = null

        if (navBarJson != null)
            defaultBottomNavBar =
                mJsonUtils.jsonDeserialize(navBarJson, BottomNavigationResponse::class.java)
        // A null list and an empty list both fall back, so a cached reply without items is never
        // returned.
        if (defaultBottomNavBar?.navigationItems == null || defaultBottomNavBar.navigationItems.isNullOrEmpty())
            defaultBottomNavBar = VendorBottomNavBarDefault.getDefaultBottomNavBar()
        return defaultBottomNavBar

    }
}
