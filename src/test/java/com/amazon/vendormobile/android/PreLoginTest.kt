/*
 * Checks PreLoginActivity twice in one test. First it runs with no backend listening, where the
 * activity must show the component error view with the app's native error message. Then it runs
 * with a BackendStandIn, where it must show a PageComponentView with the welcome and two region
 * children. Last it inspects the one request the backend received: method and path, the
 * Accept-Language header and an app context cookie. The backend is stopped in finally, so a failed
 * wait does not leave it running.
 */
package com.amazon.vendormobile.android

import android.view.ViewGroup
import android.widget.TextView
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.backend.BackendStandIn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class PreLoginTest {
    @Test
    fun preLoginShowsTheBackendsRegionPageOrTheErrorViewWithoutIt() {
        // as a debug build: only its client speaks cleartext HTTP, and only to this machine (NetworkUtils)
        EnvironmentState.getInstance().debug = true
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())

        // Built before any backend is started, so its page request has no server to reach and the
        // activity has to fall back on its error view.
        val offline = Robolectric.buildActivity(PreLoginActivity::class.java).setup().get()
        MosaicRobolectric.waitUntil("the error view shows its message") {
            offline.findViewById<TextView>(R.id.component_error_message)?.text == offline.getString(R.string.vendor_native_error_message)
        }

        val backend = BackendStandIn(File("stubs/backend"))
        backend.start()
        try {
            val activity = Robolectric.buildActivity(PreLoginActivity::class.java).setup().get()
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            // The wait passes only when the first child of the content view is the page itself,
            // whatever else was placed there earlier.
            MosaicRobolectric.waitUntil("the page shows") { content.childCount > 0 && content.getChildAt(0) is PageComponentView }
            val page = content.getChildAt(0) as PageComponentView
            // The page's children map is keyed by component id; the wait ends only when all three
            // ids are there.
            MosaicRobolectric.waitUntil("its children exist") { page.children.keys.containsAll(listOf("welcome", "regionNA", "regionIN")) }

            // single() fails if the activity made more than one request, so a retry or a second
            // load breaks the test.
            val request = backend.requests.single()
            // RequestObj's method is POST, but with no body DefaultNetworkInterfaceImpl sends GET
            assertEquals("GET /m/home/prelogin", request.method + " " + request.path)
            assertEquals("en-US", request.headers.getFirst("Accept-Language"))
            // The whole cookie header is the failure message, so a mismatch shows what was sent.
            assertTrue(request.headers.getFirst("Cookie"), request.headers.getFirst("Cookie").contains("amzn-app-ctxt="))
        } finally {
            backend.stop()
        }
    }
}
