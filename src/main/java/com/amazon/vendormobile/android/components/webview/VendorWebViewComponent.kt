/*
 * Extends WebViewComponent so pages render in a VendorWebView driven by a VendorWebViewClient,
 * with a VendorWebViewPresenter as its presenter. createPresenter builds that presenter once and
 * stores it in the inherited presenter field. vendorPresenter and createWebViewDelegate both call
 * it, so the client and the component share one instance. createCustom builds the component from a
 * parameter map, and configureSettings passes every setting through except file access, which it
 * turns off.
 */
package com.amazon.vendormobile.android.components.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.mosaic.android.components.ui.web.WebViewComponent
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.sellermobile.models.pageframework.components.web.WebComponent

/**
 * Vendor customizable Webview Component.
 */
@SuppressLint("ViewConstructor")
class VendorWebViewComponent(context: Context,
                             component: WebComponent,
                             linker: EventTargetInterface?) :
        WebViewComponent(context, component, linker) {

    companion object {
        @JvmStatic
        fun createCustom(type: String?, params: Map<String, Any>?, linker: EventTargetInterface?): ComponentInterface<*> {
            // A null map is treated as empty, so a missing "context" entry throws a
            // NullPointerException at the !! below.
            val parameters = params ?: emptyMap()
            val context = ComponentUtils.getInstance().validateCreateParam(parameters["context"]!!, Context::class.java)
            return VendorWebViewComponent(context,
                    ComponentUtils.getInstance().validateCreateParamNullable(parameters["model"], WebComponent::class.java),
                    linker)
        }
    }

    /**
     * The presenter of this component, created on first access.
     */
    val vendorPresenter: VendorWebViewPresenter
        get() = createPresenter()

    override fun createPresenter(): VendorWebViewPresenter {
        if (presenter == null) {
            // The presenter is built only on the first call; the cast throws ClassCastException if
            // componentDef is not a WebComponent.
            presenter = VendorWebViewPresenter(componentDef as WebComponent)
        }
        return presenter as VendorWebViewPresenter
    }

    override fun createWebViewDelegate(): WebViewClient? {
        super.createWebViewDelegate()
        // The base delegate's result is discarded, and the returned client starts with SSL errors
        // not ignored.
        return VendorWebViewClient(false, createPresenter(), this)
    }

    override fun createWebView(context: Context?): WebView {
        // The context argument is not used; the component's own context is passed instead.
        return VendorWebView(getContext())
    }

    override fun configureSettings(javaScriptEnabled: Boolean, allowFileAccess: Boolean,
                                   allowContentAccess: Boolean, javaScriptCanOpenWindowsAutomatically: Boolean,
                                   needInitialFocus: Boolean, userAgent: String?) {
        // file access is always disabled
        super.configureSettings(javaScriptEnabled, false, allowContentAccess,
                javaScriptCanOpenWindowsAutomatically, needInitialFocus, userAgent)
    }
}
