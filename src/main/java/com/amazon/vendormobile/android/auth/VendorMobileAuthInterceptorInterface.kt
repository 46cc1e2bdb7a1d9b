/*
 * Supplies the region id for outgoing requests from the stored REGION preference, defaulting to
 * NA, without reading anything from the request.
 */
package com.amazon.vendormobile.android.auth

import com.amazon.spi.common.android.util.network.auth.DefaultMobileAuthInterceptorInterface
import com.amazon.spi.common.android.util.preferences.UserPreferences
import okhttp3.Request

class VendorMobileAuthInterceptorInterface : DefaultMobileAuthInterceptorInterface() {

    private val userPrefs: UserPreferences by lazy { UserPreferences.getInstance() }

    override fun determineRegionIDFromRequest(request: Request): String? =
        userPrefs.preferences.getString("REGION", "NA")
}
