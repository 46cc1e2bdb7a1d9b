/*
 * Checks WebViewComponent against Robolectric's WebView shadow. A model with both a url and inline
 * HTML loads both. Link clicks are turned into navigation intents instead of WebView loads. A
 * presenter that refuses the URL leaves an error view whose tap retries the load.
 */
package com.amazon.mosaic.android.components.ui.web

import android.view.MotionEvent
import android.view.View
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.ui.infra.BasePresenter
import com.amazon.mosaic.common.lib.navigation.RouteModel
import com.amazon.sellermobile.models.pageframework.components.web.WebComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewComponentTest {
    @Test
    fun loadsUrlAndInlineHtmlAndSendsWebLinksToNavigation() {
        MosaicRobolectric.init()
        val activity = MosaicRobolectric.activity()
        val view = MosaicRobolectric.create("WebComponent", mapOf("context" to activity, "model" to WebComponent().apply {
            componentId = "help"; url = "https://127.0.0.1/help"; inlineData = "<p>Help</p>" })) as WebViewComponent
        activity.setContentView(view)

        val web = shadowOf(view.webView)
        assertEquals("https://127.0.0.1/help", web.lastLoadedUrl)
        assertEquals("<p>Help</p>", web.lastLoadDataWithBaseURL.data)
        // JavaScript stays off for this model.
        assertFalse(view.webView.settings.javaScriptEnabled)

        // Returning true means the WebView does not load the link itself. Instead the component
        // starts an activity carrying a navigateTo action and a RouteModel of type WebView.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view.webView, MosaicRobolectric.webRequest("https://127.0.0.1/orders")))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("navigateTo", intent.getStringExtra("action"))
        val route = intent.getParcelableExtra("NAV_ROUTE_MODEL", RouteModel::class.java)!!
        assertEquals("https://127.0.0.1/orders" to "WebView", route.uri to route.stackItemType)
        // A mailto link is not taken over; it is left to the WebView.
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(view.webView, MosaicRobolectric.webRequest("mailto:help@127.0.0.1")))
    }

    @Test
    fun aUrlThePresenterRefusesShowsAnErrorWhoseTapReloads() {
        MosaicRobolectric.init()
        val activity = MosaicRobolectric.activity()
        // The presenter reads this on every check, so flipping it later changes the answer without
        // a new presenter.
        var allowed = false
        val model = WebComponent().apply { componentId = "help"; url = "https://127.0.0.1/help" }
        // an app's web component narrows the allowed URLs in its presenter
        val view = object : WebViewComponent(activity, model, null) {
            // Reuses the stored presenter when there is one, so repeated createPresenter calls
            // return the same object.
            override fun createPresenter() = presenter ?: object : WebViewPresenter(model) {
                override fun isUrlAllowed(url: String) = allowed
            }.also { presenter = it }
        }
        activity.setContentView(view)
        // With the URL refused, nothing is loaded and a view tagged REFRESH_TAG appears.
        MosaicRobolectric.waitUntil("the error shows") { view.findViewWithTag<View>(BasePresenter.REFRESH_TAG) != null }
        assertNull(shadowOf(view.webView).lastLoadedUrl)

        allowed = true
        // An ACTION_UP at the origin counts as a tap on the refresh view. It reruns the URL check,
        // which now passes.
        view.findViewWithTag<View>(BasePresenter.REFRESH_TAG).dispatchTouchEvent(
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals("https://127.0.0.1/help", shadowOf(view.webView).lastLoadedUrl)
    }
}
