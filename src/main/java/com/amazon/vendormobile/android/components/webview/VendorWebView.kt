package com.amazon.vendormobile.android.components.webview

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * [WebView] for Vendor Marketplace
 * @property vendorWebViewClient [VendorWebViewClient] which contains the loading URL
 */
class VendorWebView(context: Context) : WebView(context) {
    private var vendorWebViewClient: VendorWebViewClient? = null

    override fun loadUrl(url: String) {
        // update the loading URL before the webview actually loads the next page in loadUrl()
        vendorWebViewClient?.setLoadingUrl(url)
        super.loadUrl(url)
    }

    /**
     * Only a VendorWebViewClient is remembered, so loadUrl can report URLs to it. Every client is
     * still passed to the WebView.
     */
    override fun setWebViewClient(client: WebViewClient) {
        if (client is VendorWebViewClient) {
            vendorWebViewClient = client
        }
        super.setWebViewClient(client)
    }
}
