/*
 * Shows a web component model in an Android WebView. createViewLayout posts a resource-loaded
 * event, sets up the presenter, builds the WebView, applies layout and settings, attaches the
 * client and then loads content, in that order. loadContent loads inline HTML and then a URL, but
 * only if the presenter allows the URL and does not intercept it; a disallowed URL posts an
 * "error" event instead. handleErrorEvent and refresh share hasPermanentError: an unhandled error
 * with no duration shrinks the view to a fixed tile height, and refresh removes the error view,
 * restores the height and reloads.
 */
package com.amazon.mosaic.android.components.ui.web

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.VisibleForTesting

import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView
import com.amazon.mosaic.android.components.ui.infra.BasePresenter
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.sellermobile.models.pageframework.components.web.WebComponent

import io.reactivex.subjects.Subject

/**
 * WebViewComponent renders a WebView without any additional functionality.
 */
open class WebViewComponent(
    context: Context, webComponent: WebComponent?, eventTargetInterface: EventTargetInterface?
) : BaseComponentView<Void?, WebComponent?>(context, webComponent, eventTargetInterface) {
    /**
     * Set by handleErrorEvent and cleared by refresh; it tells refresh whether the error view and
     * the shrunken height must be undone.
     */
    private var hasPermanentError = false

    /**
     * Set by onDestroy and reset by createViewLayout when a new WebView is built; while it is
     * true, inline data is not loaded.
     */
    private var webviewDestroyed = false

    /**
     * Assigned only in createViewLayout; as a lateinit property, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView
        private set

    /**
     * createPresenter reuses a presenter assigned here, so a subclass or caller can replace the
     * default one.
     */
    var presenter: WebViewPresenter? = null

    override fun progressStart() {
        /* NOOP */
    }

    /**
     * The !! throws if componentDef is null.
     */
    override fun createPresenter(): BasePresenter<out BaseComponentView<*, *>, *> {
        return presenter
                ?: WebViewPresenter(componentDef!!).also { presenter = it }
    }

    override fun createViewLayout(context: Context?): View? {
        // definitive start of rendering events
        postEvent(Event.createEvent(String.format("Resource:%s:Loaded", RESOURCE_DATA), this, metricParams))

        // The presenter must exist before loadContent runs. With a null presenter,
        // isUrlAllowed(...) == true is false, so every URL would take the not-allowed error path.
        initPresenter(createPresenter())
        webView = createWebView(context)
        webviewDestroyed = false
        setWebViewLayout()
        configureSettings()
        // createWebViewDelegate reads webView to set the chrome client, so it must run after
        // createWebView.
        webView.setWebViewClient(createWebViewDelegate()!!)
        loadContent((componentDef as WebComponent?)?.url,
            (componentDef as WebComponent?)?.inlineData, webView.context)
        return webView
    }

    /**
     * Both branches can run. For example, with inline HTML and an allowed, non-intercepted URL,
     * loadDataWithBaseURL runs first and loadUrl then replaces that content.
     */
    fun loadContent(url: String?, inlineData: String?, context: Context) {
        // Load webView with inlineData if present
        if (!inlineData.isNullOrBlank() && !webviewDestroyed) {
            webView.loadDataWithBaseURL(null, inlineData, HTML_MIME_TYPE, UTF_ENCODING, null)
        }

        // Load webview with URL if present
        if (url != null) {
            if (presenter?.isUrlAllowed(url) == true) {
                if (presenter?.canInterceptWithURL(url) != true) {
                    webView.loadUrl(url)
                }
            } else {
                val metricsParams = metricParams
                metricsParams["type"] = "NotAllowlistedUrl"
                metricsParams["message"] = context.getString(R.string.smop_native_component_failed_refresh_message)
                metricsParams["tag"] = BasePresenter.REFRESH_TAG
                metricsParams["extra"] = url
                // The presenter is passed as the touch listener for the error; createPresenter
                // returns the existing one rather than building another.
                metricsParams["touchListener"] = createPresenter()
                postEvent(Event.createEvent("error", this@WebViewComponent, metricsParams))
            }
        }
    }

    @JvmOverloads
    open fun configureSettings(
        domStorageEnabled: Boolean = true,
        javaScriptEnabled: Boolean = false,
        allowFileAccessFromFileURLs: Boolean = false,
        allowFileAccess: Boolean = false,
        allowUniversalAccessFromFileURLs: Boolean = false,
        userAgentSuffix: String? = null
    ) {
        webView.settings.domStorageEnabled = domStorageEnabled
        webView.settings.javaScriptEnabled = javaScriptEnabled
        webView.settings.allowFileAccessFromFileURLs = allowFileAccessFromFileURLs
        webView.settings.allowFileAccess = allowFileAccess
        webView.settings.allowUniversalAccessFromFileURLs = allowUniversalAccessFromFileURLs
        if (userAgentSuffix != null) {
            // The suffix is appended with no separator, so it must carry its own leading space if
            // one is wanted.
            webView.settings.userAgentString = webView.settings.userAgentString + userAgentSuffix
        }
    }

    private fun setWebViewLayout() {
        val layout = (componentDef as WebComponent?)?.layout
        // Only the exact string "wrap" gives WRAP_CONTENT; any other value or a null layout gives
        // MATCH_PARENT.
        val height = if (layout?.height == "wrap") WRAP_CONTENT else MATCH_PARENT
        val width = if (layout?.width == "wrap") WRAP_CONTENT else MATCH_PARENT
        webView.layoutParams = ViewGroup.LayoutParams(width, height)
    }

    @VisibleForTesting
    open fun createWebView(context: Context?): WebView {
        return WebView(context!!)
    }

    @VisibleForTesting
    open fun createWebViewDelegate(): WebViewClient? {
        webView.setWebChromeClient(createChromeClient())
        return WebViewComponentClient(presenter, this)
    }

    @VisibleForTesting
    open fun createChromeClient(): WebChromeClient? {
        return WebChromeClient()
    }

    override fun getComponentViewHeight(): Int {
        return webView.height
    }

    override fun handleErrorEvent(errorEvent: Event) {
        // A duration that is present but not an Int throws ClassCastException. An error with a
        // duration, such as 3000, is treated as transient and leaves the height unchanged.
        val duration = errorEvent.getProperty("duration") as Int?
        val handled = errorEvent.getProperty("handled") as Boolean?
        if (duration == null && (handled == null || !handled)) {
            hasPermanentError = true
            // post defers the resize until the view's message queue runs it.
            post { setHeight(context.resources.getDimensionPixelSize(R.dimen.size_dimension_tile_height_medium)) }
        }
        super.handleErrorEvent(errorEvent)
    }

    override fun onDestroy() {
        // The flag is set before destroy so that a later loadContent skips inline loading on the
        // destroyed WebView.
        webviewDestroyed = true
        webView.destroy()
        super.onDestroy()
    }

    override fun refresh(progressObservable: Subject<String?>) {
        val eventHandled: Boolean
        val refreshEvent = Event.createEvent("Refresh", this, metricParams)
        fireEvent(refreshEvent)
        // A listener that cancels the Refresh event stops the whole reload, including the metric
        // reset.
        eventHandled = refreshEvent.isCancelAction
        if (eventHandled) {
            // Return immediately
            return
        }
        metricEventLogger.reset()
        if (hasPermanentError) {
            removeErrorView()
            hasPermanentError = false
            // WRAP_CONTENT is passed here as a pixel size; it is the layout constant itself, which
            // is what restores wrapping.
            setHeight(WRAP_CONTENT)
        }
        loadContent((componentDef as WebComponent?)?.url,
            (componentDef as WebComponent?)?.inlineData, webView.context)
    }

    /**
     * Changes the component's own layout params, not the WebView's, and falls back to MATCH_PARENT
     * for both dimensions when none are set yet.
     */
    private fun setHeight(pixelSize: Int) {
        var layoutParams = layoutParams
        if (layoutParams == null) {
            logger.e(LOG_TAG, "layoutparams not found, setting height and width to MATCH_PARENT")
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        layoutParams.height = pixelSize
        this.layoutParams = layoutParams
        requestLayout()
    }

    override fun loadData(data: Void?) {
        // Intentionally Empty
    }

    // lazily resolved from the component factory
    private val logger: Logger by lazy { ComponentFactory.getInstance().logger }

    companion object {
        private val LOG_TAG: String = WebViewComponent::class.java.getSimpleName()
        private const val UTF_ENCODING: String = "UTF-8"
        private const val RESOURCE_DATA = "Data"
        @JvmStatic
        fun create(
            componentType: String?,
            properties: Map<String?, Any>?,
            tip: EventTargetInterface?
        ): ComponentInterface<*>? {
            // A missing or invalid "context" property or "model" property makes create log the
            // problem and return null instead of a component.
            val localContext = properties?.get("context")?.let {
                ComponentUtils.getInstance().validateCreateParam(it, Context::class.java)
            }
            if (localContext == null) {
                ComponentFactory.getInstance().logger.e(LOG_TAG, "Context is null. WebComponentView couldn't be created")
                return null
            }
            val webComponent = properties?.get("model")?.let {
                ComponentUtils.getInstance().validateCreateParam(it, WebComponent::class.java)
            }
            if (webComponent == null) {
                ComponentFactory.getInstance().logger.e(LOG_TAG, "WebComponent model is null. WebComponentView couldn't be created")
                return null
            }
            return WebViewComponent(localContext, webComponent, tip)
        }

        private const val HTML_MIME_TYPE = "text/html;charset=utf-8"
    }
}
