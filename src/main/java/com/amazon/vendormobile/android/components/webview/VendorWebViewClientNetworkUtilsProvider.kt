package com.amazon.vendormobile.android.components.webview

import com.amazon.spi.common.android.util.NetworkUtils

/**
 * Provides the instance of {@link NetworkUtils}
 */
class VendorWebViewClientNetworkUtilsProvider: () -> NetworkUtils {
    /**
     * Supplies the initializer for the client's lazy mNetworkUtils property.
     */
    override fun invoke() = NetworkUtils.getInstance()
}
