/*
 * Screen shown before sign-in. It hides the action bar and sets a region cookie for the current
 * region's base URL. It then fetches the "/m/home/prelogin" page layout and renders it. A
 * successful response becomes a page-framework component view; a failed request, or a component
 * that cannot be created, shows the error layout instead. Every change to the content view is made
 * on the UI thread.
 */
package com.amazon.vendormobile.android

import android.annotation.SuppressLint
import android.os.Bundle
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.network.NetworkInterface
import com.amazon.mosaic.common.lib.network.Response
import com.amazon.mosaic.common.lib.network.ResponseError
import com.amazon.mosaic.common.lib.network.ResponseHandler
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj
import com.amazon.spi.common.android.BaseActivity
import com.amazon.spi.common.android.auth.CookieUtils
import com.amazon.spi.common.android.util.locality.LocaleUtils

class PreLoginActivity : BaseActivity() {

    /**
     * Both lazy values are first used inside handlePreLoginRegionSelection, which runs from
     * onCreate.
     */
    private val localeUtils: LocaleUtils by lazy { LocaleUtils.getInstance() }
    private val networkInterface: NetworkInterface by lazy { ComponentFactory.getInstance().networkInterface }
    /**
     * Obtained when the activity is constructed, not lazily.
     */
    private val cookieUtils: CookieUtils = CookieUtils.getInstance()

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        handlePreLoginRegionSelection()
    }

    private fun handlePreLoginRegionSelection() {
        val requestObj = RequestObj()
        requestObj.url = "/m/home/prelogin"
        requestObj.tag = TAG
        // A fresh header map carries only Accept-Language, taken from LocaleUtils.
        requestObj.headers = HashMap()
        requestObj.headers.put(
            "Accept-Language",
            localeUtils.acceptLanguage
        )
        // The cookie is set and then synced before execute is called, so these steps must stay
        // ahead of the request.
        val region = cookieUtils.currentRegion()
        cookieUtils.setCookie(
            cookieUtils.mLocaleUtils.get().getDefaultLocalizedBaseUrl(region),
            cookieUtils.getAppContextCookie(this, true, region)
        )
        cookieUtils.mCookieBridge.syncCookies()

        networkInterface.execute(
            requestObj,
            object : ResponseHandler<String> {
                override fun onFailure(failure: ResponseError) {
                    // runOnUiThread runs the block at once on the main thread or posts it there,
                    // as setContentView needs.
                    runOnUiThread {
                        setContentView(R.layout.component_error_view)
                    }
                }

                override fun onSuccess(response: Response<String>) {
                    val responseJson = response?.body

                    // One response body feeds both the model's inline data and, once deserialized,
                    // the loadData call below.
                    val componentModel: PageFrameworkComponent = PageFrameworkLayoutComponent()
                    componentModel.url = "setInlineData"
                    componentModel.inlineData = responseJson

                    val componentData = HashMap<String, Any>()
                    componentData.put("model", componentModel)
                    componentData.put("context", this@PreLoginActivity)
                    // The factory builds the component by type name from the model and this
                    // activity. A null result leads to the error layout; a non-null result of
                    // another type would throw at the cast.
                    val componentView = ComponentFactory.getInstance().create(
                        "PageFrameworkLayoutComponent",
                        componentData,
                        null
                    ) as PageComponentView?

                    if (componentView != null) {
                        val componentResponse = JsonUtils.getInstance().jsonDeserialize(
                            responseJson,
                            PageFrameworkLayoutResponse::class.java
                        )
                        // Data is loaded before the view is attached to the activity.
                        componentView.loadData(componentResponse)
                    }

                    runOnUiThread {
                        if (componentView != null) {
                            setContentView(componentView)
                        } else {
                            setContentView(R.layout.component_error_view)
                        }
                    }
                }

                // Redirects are ignored, so for that outcome no content view is set after the
                // action bar is hidden.
                override fun onRedirect(redirect: String) { }
            },
            String::class.java
        )
    }

    companion object {
        /**
         * Also used as the request tag.
         */
        private const val TAG = "PreLoginActivity"
    }
}
