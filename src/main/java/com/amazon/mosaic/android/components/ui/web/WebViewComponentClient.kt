package com.amazon.mosaic.android.components.ui.web

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.utils.WebUtils

import java.lang.ref.WeakReference

/**
 * This WebViewClient renders a WebView without any additional functionality.
 *
 * This class form a basic structure for WebViewClient for Others to use.
 * To use this, set an object of this to WebViewComponent.webView
 * otherwise it won't perform intended work.
 */
open class WebViewComponentClient(
    presenter: WebViewPresenter?,
    private val view: WebViewComponent?
) : WebViewClient() {
    /**
     * onPageFinished reads the component through this reference and posts nothing once it has been
     * cleared.
     */
    private val viewRef: WeakReference<WebViewComponent?> = WeakReference<WebViewComponent?>(view)
    private val presenter: WebViewPresenter?

    init {
        this.presenter = presenter
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        val view = viewRef.get()
        if (null != view) {
            val metricsParams = view.getMetricParams()
            val event = Event.createEvent("Rendered:Complete", view, metricsParams)
            // Critical is posted before Complete, both with the same metric params.
            view.postEvent(Event.createEvent("Rendered:Critical", view, metricsParams))
            view.postEvent(event)
        }
        super.onPageFinished(webView, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request gives the string "null", not a null url.
        val url = request?.getUrl().toString()
        if (this.presenter != null) {
            // Returning true stops the WebView's own load. Web and PF URLs go to the Navigation
            // component instead. Without a presenter, every link loads in the WebView.
            if (this.presenter.canInterceptWithURL(url)) {
                // Handle within native if needed.
                return true
            } else if (WebUtils.isWebUrl(url) || WebUtils.isPFUrl(url)) {
                // http/ https urls need to be handled by using native bridge navigateTo command
                val navigationSDK = ComponentFactory.getInstance()
                    .create("Navigation", null, null)
                navigationSDK?.executeCommand(Command.create("navigateTo", mapOf("url" to url)))
                return true
            }
        }
        return false
    }
}
