/*
 * Exercises the views the component factory builds from an action bar model and from a web model,
 * each attached to a bare AppCompatActivity. The action bar test sends loadData and then setTitle
 * commands and checks which views are visible. The web tests call the VendorWebViewClient
 * callbacks directly. They read the "error" events the page emits, which
 * MosaicRobolectric.recordEvents collects, and the intent the client starts for a followed link.
 * Each check after a command first calls idle() so that work posted to the main looper has run.
 */
package com.amazon.vendormobile.android.components.webview

import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.navigation.RouteModel
import com.amazon.sellermobile.android.components.actionbar.VendorActionBar
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponent
import com.amazon.sellermobile.models.pageframework.components.web.WebComponent
import com.amazon.vendormobile.android.VendorApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class VendorPagesTest {
    /**
     * setup() takes the activity through create, start and resume before any component receives it
     * as its context.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * The context and model reach the component through the factory's parameter map. The non-null
     * assertion makes an unknown type fail here rather than at the caller's cast.
     */
    private fun create(type: String, model: Any) =
        ComponentFactory.getInstance().create(type, mutableMapOf("context" to activity, "model" to model), null)!!

    /**
     * Runs every task queued on the paused main looper, which is where the component's view
     * updates are posted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun actionBarShowsTheVendorLogoAndButtonsAndResetsTheHomeTitle() {
        val bar = create("ActionBarComponent", ActionBarComponent()) as VendorActionBar
        activity.setContentView(bar)
        val view = bar.actionBarView
        assertNotNull(view.findViewById<ImageView>(R.id.action_bar_logo)!!.drawable)
        // Before any data arrives, the bar already shows the logo image and keeps the hamburger
        // container hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.action_bar_seller_hamburger_container)!!.visibility)

        // The model is given as a plain map whose "type" keys name the response and button classes
        // the bar is expected to build from it.
        bar.executeCommand(Command.create("loadData", mapOf("model" to mapOf("type" to "ActionBarComponentResponse",
            "title" to "Orders", "positiveActionButton" to mapOf("type" to "TapActionItem", "label" to "Save")))))
        idle()
        val title = view.findViewById<TextView>(R.id.action_bar_title)!!
        val pos = view.findViewById<TextView>(R.id.action_bar_pos_action_button)!!
        assertEquals("Orders", title.text.toString())
        assertEquals(View.VISIBLE, pos.visibility)
        // trim() compares only the label, whatever whitespace the button text carries around it.
        assertEquals("Save", pos.text.toString().trim())

        // A URL ending in the home layout path hides both the title and the positive button.
        // Another path (the orders page below) shows the title again.
        assertTrue(bar.executeCommand(Command.create("setTitle", mapOf("title" to "Home", "url" to "https://127.0.0.1/m/home/layout"))))
        idle()
        assertEquals(View.GONE, title.visibility)
        assertEquals(View.GONE, pos.visibility)
        bar.executeCommand(Command.create("setTitle", mapOf("title" to "Orders", "url" to "https://127.0.0.1/m/orders")))
        idle()
        assertEquals(View.VISIBLE, title.visibility)
    }

    @Test
    fun aFailedImageLeavesThePageAndOnlyThePageItselfReportsAnError() {
        val page = create("WebComponent", WebComponent().apply { componentId = "help"; url = "https://127.0.0.1/help" })
            as VendorWebViewComponent
        activity.setContentView(page)
        val errors = MosaicRobolectric.recordEvents(page, "error")
        val client = shadowOf(page.webView).webViewClient as VendorWebViewClient
        // The same error object is delivered twice: once for a subresource request and once for
        // the page's own URL.
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // Delegates every member to the request MosaicRobolectric builds, except isForMainFrame,
        // which returns false so that the request looks like an image loaded inside the page.
        val image = object : WebResourceRequest by MosaicRobolectric.webRequest("https://127.0.0.1/logo.png") {
            override fun isForMainFrame() = false
        }

        client.onReceivedError(page.webView, image, error)
        client.onReceivedError(page.webView, MosaicRobolectric.webRequest("https://127.0.0.1/help"), error)
        // The event is not necessarily emitted within the callback, so the test polls for the
        // first one and then idles the looper before checking that no second event came.
        MosaicRobolectric.waitUntil("the page's error is reported") { errors.isNotEmpty() }
        idle()
        // The "extra" property carries the failed URL. A single entry equal to the page URL shows
        // that the image failure produced no event.
        assertEquals(listOf("https://127.0.0.1/help"), errors.map { it.getProperty<Any>("extra").toString() })
    }

    @Test
    fun webPageLoadsReportsServerAndSslErrorsAndReplacesTheStackEntry() {
        val page = create("WebComponent", WebComponent().apply { componentId = "help"; url = "https://127.0.0.1/help" })
            as VendorWebViewComponent
        activity.setContentView(page)
        val web = shadowOf(page.webView)
        // Attaching the page loads its model's URL, and its WebView settings have file access
        // turned off.
        assertEquals("https://127.0.0.1/help", web.lastLoadedUrl)
        assertFalse(page.webView.settings.allowFileAccess)
        val errors = MosaicRobolectric.recordEvents(page, "error")
        val client = web.webViewClient as VendorWebViewClient

        // only a 5xx of the page itself is reported
        client.onReceivedHttpError(page.webView, MosaicRobolectric.webRequest("https://127.0.0.1/help"), WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null))
        // Of these three calls, the 404 on the page is below 500 and the 503 is for a stylesheet,
        // not the page. Only the third call is expected to produce an event.
        client.onReceivedHttpError(page.webView, MosaicRobolectric.webRequest("https://127.0.0.1/help.css"), WebResourceResponse("text/css", "UTF-8", 503, "Unavailable", null, null))
        client.onReceivedHttpError(page.webView, MosaicRobolectric.webRequest("https://127.0.0.1/help"), WebResourceResponse("text/html", "UTF-8", 503, "Unavailable", null, null))
        MosaicRobolectric.waitUntil("the 503 is reported") { errors.size == 1 }
        // The reported event has type "HtmlFailed" and the page URL as its extra.
        assertEquals(listOf("HtmlFailed" to "https://127.0.0.1/help"), errors.map { it.getProperty<Any>("type") to it.getProperty<Any>("extra") })

        var cancelled = false
        // Only cancel is overridden; it records whether the client refuses the certificate instead
        // of proceeding.
        val handler = object : SslErrorHandler() { override fun cancel() { cancelled = true } }
        client.onReceivedSslError(page.webView, handler, SslError(SslError.SSL_UNTRUSTED,
            SslCertificate("127.0.0.1", "test", "20200101000000Z", "20300101000000Z"), "https://127.0.0.1/help"))
        MosaicRobolectric.waitUntil("the SSL error is reported") { errors.size == 2 }
        assertTrue(cancelled)
        // The SSL event is tagged with the presenter's REFRESH_TAG, which the HTTP error event is
        // not checked for.
        assertEquals(VendorWebViewPresenter.REFRESH_TAG, errors[1].getProperty<Any>("tag"))

        // a link to another page takes the place of this page in the stack
        assertFalse(client.shouldOverrideUrlLoading(page.webView, MosaicRobolectric.webRequest("https://127.0.0.1/orders")))
        val intent = shadowOf(activity).nextStartedActivity
        assertTrue(intent.getBooleanExtra("replace", false))
        // The route travels as a parcelable RouteModel under the "NAV_ROUTE_MODEL" key, next to a
        // "replace" flag set to true.
        assertEquals("https://127.0.0.1/orders", intent.getParcelableExtra("NAV_ROUTE_MODEL", RouteModel::class.java)!!.uri)
    }
}
