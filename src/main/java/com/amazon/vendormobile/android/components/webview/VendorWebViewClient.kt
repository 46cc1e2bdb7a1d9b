package com.amazon.vendormobile.android.components.webview

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.amazon.mosaic.android.components.ui.web.WebViewComponentClient
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.utils.CommandUtils
import com.amazon.mosaic.common.lib.utils.WebUtils
import com.amazon.spi.common.android.CommonAmazonApplication
import com.amazon.spi.common.android.util.NetworkUtils
import com.amazon.spi.common.android.util.logging.Slog
import com.amazon.vendormobile.android.R
import java.lang.ref.WeakReference

/**
 * [WebViewClient] to customize for Vendor Marketplace
 * @property loadingUrl: Url that will get loaded next in webview
 */
class VendorWebViewClient(private var ignoreSslErrors: Boolean,
                          presenter: VendorWebViewPresenter?,
                          component: VendorWebViewComponent?) :
                          WebViewComponentClient(presenter, component) {

    /**
     * This is resolved on first use through the provider, so offline checks use
     * NetworkUtils.getInstance().
     */
    private val mNetworkUtils: NetworkUtils by lazy(VendorWebViewClientNetworkUtilsProvider())
    /**
     * The component is held weakly so this client does not keep it alive. Error events are dropped
     * once it has been collected.
     */
    private val viewRef = WeakReference(component)
    private var loadingUrl : String? = null
    private val CHROME_53 = "Chrome/53."
    private val CHROME_54 = "Chrome/54."

    /**
     * Non-hierarchical URIs are never loaded. A URL other than the one recorded by loadUrl, or one
     * containing the accounts path, loads in this WebView and replaces the current page in the nav
     * stack. Anything else goes to the base class.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var DESTINATION_NAME = "/m/home/accounts"
        // A null request gives the string "null" here, not null.
        val currentURL = request?.url.toString()
        if(!Uri.parse(currentURL).isHierarchical) {
            return true
        }
        // A mismatch clears loadingUrl, so later navigations also mismatch until loadUrl records a
        // URL again. A match keeps it set.
        if (!loadingUrl.equals(currentURL)) {
            CommandUtils.replacePageInNavStack(currentURL)
            loadingUrl = null
            return false
        }
        if(currentURL.contains(DESTINATION_NAME)) {
            CommandUtils.replacePageInNavStack(currentURL)
            return false;
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * This is read when each SSL error arrives, so a change applies from the next error on.
     */
    fun setIgnoreSslErrors(ignoreSslErrors:Boolean) {
        this.ignoreSslErrors = ignoreSslErrors
    }

    companion object {
        private val TAG = VendorWebViewClient::class.java.simpleName
        private const val METRIC_TYPE_KEY = "type"
        private const val METRIC_MESSAGE_KEY = "message"
        private const val METRIC_EXTRA = "extra"
        private const val METRIC_TAG = "tag"
        private const val TOUCH_LISTENER = "touchListener"
        private const val EVENT_LOG_METRIC = "logMetric"
        private const val EVENT_ERROR = "error"
        private const val EVENT_ERROR_HTML_FAILED = "HtmlFailed"
        private const val EVENT_ERROR_NO_INTERNET_CONNECTION = "NoInternetConnection"
        private const val EVENT_ERROR_SSL_FAILED = "SslFailed"
        private const val EVENT_ERROR_WEBVIEW_INVALID = "InvalidWebviewVersion"
    }

    /**
     * Remember the URL being loaded next in WebView which can be used to validate the URL after
     * triggering a navigation event before shouldOverrideUrlLoading is called
     *
     * @param url [String] "url" URL which is being loaded next in WebView
     */
    fun setLoadingUrl(url: String) {
        // A non-web URL leaves the previous value in place, and the next navigation is compared
        // against that.
        if (WebUtils.isWebUrl(url)) {
            loadingUrl = url
        }
    }

    /**
     * Override default behavior,if there is any failure
     * OnReceivedError: to add custom event when an error occurs
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val errorCode = error.errorCode
        val url = request.url.toString()
        Slog.w(TAG, "onReceivedError: errorCode-$errorCode;url=$url")
        // Subresource failures are only logged. Only a main-frame failure stops the page and posts
        // an error event.
        if (!request.isForMainFrame) {
            return
        }
        view.stopLoading()
        val component = viewRef.get()
        if (component != null) {
            val metricParams = component.metricParams
            // Being offline is told apart from a page failure so listeners receive a distinct
            // type. Only the HtmlFailed case carries the failing URL in extra.
            if (!mNetworkUtils.isNetworkAvailable(view.context)) {
                //No data connectivity available
                //metrics are not logged automatically for this error
                metricParams.put(EVENT_LOG_METRIC, false)
                metricParams.put(METRIC_TYPE_KEY, EVENT_ERROR_NO_INTERNET_CONNECTION)
                metricParams.put(METRIC_MESSAGE_KEY, CommonAmazonApplication.getContext().getString(R.string.vendor_native_error_message))
            } else {
                metricParams.put(METRIC_TYPE_KEY, EVENT_ERROR_HTML_FAILED)
                metricParams.put(METRIC_MESSAGE_KEY, CommonAmazonApplication.getContext().getString(R.string.vendor_native_error_message))
                metricParams.put(METRIC_EXTRA, request.url)
            }
            metricParams.put(METRIC_TAG, VendorWebViewPresenter.REFRESH_TAG)
            metricParams.put(TOUCH_LISTENER, component.vendorPresenter)
            component.postEvent(Event.createEvent(EVENT_ERROR, component, metricParams))
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // Bubble up 5xx errors only
        val statusCode = errorResponse.statusCode
        if (statusCode < 500) {
            return
        }
        val failingUrl = request.url.toString()
        // A null view or a null view URL counts as a main-page failure, so the event is still
        // posted.
        if (view == null || view.url == null || view.url == failingUrl) {
            // the main URL returned a 5xx error: stop loading and report it
            view?.stopLoading()
        } else {
            // the failing request is not the page's own URL, so it is ignored
            Slog.w(TAG, "onReceivedHttpError: (" + statusCode + ") url=" + view.url + " ignored url=" + failingUrl)
            return
        }
        val component = viewRef.get()
        if (component != null) {
            val metricParams = component.metricParams
            metricParams.put(METRIC_TYPE_KEY, EVENT_ERROR_HTML_FAILED)
            metricParams.put(METRIC_MESSAGE_KEY, CommonAmazonApplication.getContext().getString(R.string.vendor_native_error_message))
            metricParams.put(METRIC_EXTRA, failingUrl)
            metricParams.put(METRIC_TAG, VendorWebViewPresenter.REFRESH_TAG)
            metricParams.put(TOUCH_LISTENER, component.vendorPresenter)
            component.postEvent(Event.createEvent(EVENT_ERROR, component, metricParams))
        }
    }

    /**
     * Handles SSL errors: proceeds when they are ignored, otherwise cancels the load and reports an error event
     * @param view view
     * @param handler SslErrorHandler
     * @param error SslError
     */
    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Slog.w(TAG, "onReceivedSslError: error=$error")
        if (ignoreSslErrors) {
            handler?.proceed()
            // this will ignore the Ssl error and will go forward to load the webpage
        } else {
            // After cancelling, an event is posted only while both the component and the view are
            // present.
            handler?.cancel()
            val component = viewRef?.get()
            if (component != null) {
                val metricParams = component.metricParams
                view?.let {
                    // A Chrome/53. or Chrome/54. user agent reports SslFailed. Both branches set
                    // the same message string.
                    if (it.settings.userAgentString.contains(CHROME_53) || it.settings.userAgentString.contains(CHROME_54)) {
                        metricParams.put(METRIC_TYPE_KEY, EVENT_ERROR_SSL_FAILED)
                        metricParams.put(METRIC_MESSAGE_KEY, CommonAmazonApplication.getContext().getString(R.string.vendor_native_error_message))
                    } else {
                        // other WebView versions are reported as invalid
                        metricParams.put(METRIC_TYPE_KEY, EVENT_ERROR_WEBVIEW_INVALID)
                        metricParams.put(METRIC_MESSAGE_KEY, CommonAmazonApplication.getContext().getString(R.string.vendor_native_error_message))
                    }
                    metricParams.put(METRIC_EXTRA, error?.url!!)
                    metricParams.put(METRIC_TAG, VendorWebViewPresenter.REFRESH_TAG)
                    metricParams.put(TOUCH_LISTENER, component.vendorPresenter)
                    component.postEvent(Event.createEvent(EVENT_ERROR, component, metricParams))
                }
            }
        }
    }
}
