package com.amazon.mosaic.android.components.ui.web

import com.amazon.mosaic.android.components.ui.infra.BaseDataSource
import com.amazon.mosaic.android.components.ui.infra.BasePresenter
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent
import com.amazon.sellermobile.models.pageframework.components.web.WebComponent

/**
 * Presenter for Web Component
 */
open class WebViewPresenter(model: WebComponent) : BasePresenter<WebViewComponent, Void>(model) {
    /**
     * No data source; content comes from the model's URL or inline data.
     */
    override fun createDataSource(model: PageFrameworkComponent): BaseDataSource<Void>? {
        return null
    }

    /**
     * This presenter never logs errors.
     */
    override fun shouldLogError(throwable: Throwable?): Boolean {
        return false
    }

    /* BEGIN SECURITY REVIEW SECTION */
    open fun canInterceptWithURL(url: String): Boolean {
        // Override in subclass where URL or Web Interceptor handling is needed
        return false
    }

    /**
     * Allows every URL by default; loadContent loads a URL only when this returns true, and
     * otherwise posts a NotAllowlistedUrl error.
     */
    open fun isUrlAllowed(url: String): Boolean {
        // Allowlisted Urls can be loaded.
        return true
    }
    /* END SECURITY REVIEW SECTION */
}
