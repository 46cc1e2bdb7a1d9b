/*
 * Extends WebViewPresenter and overrides only the URL check, which returns true for every URL.
 * REFRESH_TAG is the class's simple name plus ":REFRESH" and tags the error events posted by
 * VendorWebViewClient.
 */
package com.amazon.vendormobile.android.components.webview

import com.amazon.mosaic.android.components.ui.web.WebViewPresenter
import com.amazon.sellermobile.models.pageframework.components.web.WebComponent

/**
 * Vendor customizable Webview Presenter.
 */
class VendorWebViewPresenter(component: WebComponent): WebViewPresenter(component) {

    companion object {
        private val TAG = VendorWebViewPresenter::class.java.simpleName
        val REFRESH_TAG = "$TAG:REFRESH"
    }

    override fun isUrlAllowed(url: String): Boolean {
        return true
    }
}
