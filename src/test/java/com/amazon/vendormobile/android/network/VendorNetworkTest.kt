/*
 * Exercises VendorNetworkImpl and the vendor authentication interceptor against a MockWebServer
 * bound to BackendStandIn.PORT. Most tests use execute, which sends a GET through the
 * ComponentFactory's network interface and waits for one ResponseHandler callback. It turns a
 * success into the body, a redirect into a "redirect <url>" string and a failure into its status
 * code. The server's recorded requests then show what actually arrived: path, cookies, the CSRF
 * header, or a retry after sign-in. One test instead builds its own OkHttpClient around
 * AuthenticationInterceptor so it can control the identity-cookie call directly.
 */
package com.amazon.vendormobile.android.network

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import com.amazon.identity.auth.device.api.Callback
import com.amazon.identity.auth.device.api.MAPAccountManager
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.network.Response
import com.amazon.mosaic.common.lib.network.ResponseError
import com.amazon.mosaic.common.lib.network.ResponseHandler
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.spi.common.android.auth.CookieUtils
import com.amazon.spi.common.android.db.SPIDatabase
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.spi.common.android.util.network.auth.AuthenticationInterceptor
import com.amazon.vendormobile.android.VendorApplication
import com.amazon.vendormobile.android.auth.VendorMobileAuthInterceptorInterface
import com.amazon.vendormobile.backend.BackendStandIn
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class VendorNetworkTest {
    // the tests' resources point the region at the backend's port; this server takes its place
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Debug mode and the network interface are set before each test, so every request made
        // through the factory uses a VendorNetworkImpl created in debug mode.
        EnvironmentState.getInstance().debug = true
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())
        // The fixed port matters: relative paths resolve to the region's base URL, which points at
        // it.
        server.start(BackendStandIn.PORT)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Every request is a GET, and headers default to null. A callback that does not arrive within
     * 10 seconds fails the test.
     */
    private fun execute(url: String, headers: Map<String, String>? = null): Any? {
        val done = CountDownLatch(1)
        var outcome: Any? = null
        ComponentFactory.getInstance().networkInterface.execute(RequestObj().apply { this.url = url; method = "GET"; this.headers = headers },
            object : ResponseHandler<String> {
                override fun onSuccess(response: Response<String>) { outcome = response.body; done.countDown() }
                override fun onRedirect(url: String) { outcome = "redirect $url"; done.countDown() }
                override fun onFailure(error: ResponseError) { outcome = error.code; done.countDown() }
            }, String::class.java)
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return outcome
    }

    @Test
    fun pathsGoToTheRegionWithCookiesEnvelopesAreUnwrappedAndOtherHostsRefused() {
        // The body is an envelope with headers, body, statusCode and statusCodeValue. The handler
        // must receive only the inner body string, and the Set-Cookie must land in the
        // CookieManager for the server's host.
        server.enqueue(MockResponse().addHeader("Set-Cookie", "session-id=s1; Path=/")
            .setBody("{\"headers\":{},\"body\":\"{\\\"a\\\":1}\",\"statusCode\":\"OK\",\"statusCodeValue\":200}"))
        assertEquals("{\"a\":1}", execute("/m/data"))
        // The relative path reaches the server unchanged.
        assertEquals("/m/data", server.takeRequest().path)
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1:${BackendStandIn.PORT}").contains("session-id=s1"))

        server.enqueue(MockResponse().setBody("{}"))
        execute("/m/more")
        // The session cookie stored by the first response is sent with the next request to the
        // same host.
        assertTrue(server.takeRequest().getHeader("Cookie")!!.contains("session-id=s1"))

        // A full URL to another host fails with 400 without being sent: the server still counts
        // only the two earlier requests.
        assertEquals(400, execute("https://www.example.org/m/data"))
        assertEquals(2, server.requestCount)
    }

    @Test
    fun aRedirectToTheHomeLayoutBecomesAPageRoute() {
        server.enqueue(MockResponse().setResponseCode(302).addHeader("Location", "/m/home/layout"))
        val outcome = execute("/m/old") as String
        assertTrue(outcome, outcome.startsWith("redirect pf://127.0.0.1") && outcome.endsWith("/m/home/layout"))
    }

    @Test
    fun aSignInRedirectRefreshesTheIdentityCookiesAndRetriesThePageItReturnsTo() {
        AuthUtils.getInstance().mAccountManager = null // AuthUtils keeps the account manager of the first app it saw
        // Registers an account so the sign-in path has one to take identity cookies from. Idling
        // the main looper lets registration finish before the request.
        MAPAccountManager(RuntimeEnvironment.getApplication()).registrationHandler.register(null, null, null, object : Callback {
            override fun onSuccess(result: Bundle) {}
            override fun onError(result: Bundle) {}
        }, null)
        ShadowLooper.idleMainLooper()
        val page = "http://127.0.0.1:${BackendStandIn.PORT}/m/secure"
        // The first queued answer is a redirect to sign-in whose return_to is the requested page.
        // The second answer is that page, served to the retry.
        server.enqueue(MockResponse().setResponseCode(302)
            .addHeader("Location", "http://127.0.0.1:${BackendStandIn.PORT}/ap/signin?openid.return_to=${Uri.encode(page)}"))
        server.enqueue(MockResponse().setBody("{\"secure\":1}"))

        assertEquals("{\"secure\":1}", execute("/m/secure"))
        // The first recorded request is the original. The second must be the retry to the
        // return_to path, now carrying the identity cookie.
        server.takeRequest()
        val retry = server.takeRequest()
        assertEquals("/m/secure", retry.path)
        assertTrue(retry.getHeader("Cookie")!!.contains("at-main=Atza|"))
    }

    @Test
    fun aSignInRedirectThatCannotSignInFailsWithA401() {
        AuthUtils.getInstance().mAccountManager = null // no account: the identity cookies cannot be had
        server.enqueue(MockResponse().setResponseCode(302)
            .addHeader("Location", "http://127.0.0.1:${BackendStandIn.PORT}/ap/signin"))
        // With no account, a sign-in redirect ends as a 401 failure rather than a redirect.
        assertEquals(401, execute("/m/secure"))
    }

    @Test
    fun aSignInWhoseCookiesNeverComeTimesOutAndTheNextSignInStillRuns() {
        // the identity call answers at once with an error, or never
        fun client(answers: Boolean) = OkHttpClient.Builder().followRedirects(false).addInterceptor(
            AuthenticationInterceptor(VendorMobileAuthInterceptorInterface()).apply {
                val real = mCookieUtils
                // The replacement CookieUtils is built from the real one's collaborators, so only
                // getAndSetIdentityCookies behaves differently.
                mCookieUtils = object : CookieUtils(real.mAmazonAppContextUtils, real.mAuthUtils, real.mCookieBridge,
                    real.mLocaleUtils, real.mLog, real.mMetrics, real.mCookieManagerProvider, real.mUiUtils,
                    real.mUserPrefs, real.mEnvironmentState) {
                    override fun getAndSetIdentityCookies(context: Context?, force: Boolean, callback: Callback?,
                                                          region: String?, signInUrl: String?) {
                        // When answers is false the callback is never called, which leaves the
                        // interceptor waiting until it gives up.
                        if (answers) callback?.onError(null)
                    }
                }
            }).build()
        fun signIn(answers: Boolean): Int {
            server.enqueue(MockResponse().setResponseCode(302).addHeader("Location", "/ap/signin"))
            // Each call builds a new client and interceptor, yet the test expects the first call's
            // long wait to leave nothing that blocks the second.
            return client(answers).newCall(Request.Builder().url(server.url("/m/secure")).build()).execute().code()
        }

        assertEquals(401, signIn(false)) // after the 20 second wait
        // Running on another thread lets a stuck second sign-in fail at the 5-second timeout
        // instead of hanging the test.
        val next = Executors.newSingleThreadExecutor().submit<Int> { signIn(true) }
        assertEquals(401, next.get(5, TimeUnit.SECONDS))
    }

    @Test
    fun theCsrfTokenIsStoredAndSentAndARepeatedRequestIsAnsweredFromTheCache() {
        // The first response hands out the CSRF token and may be cached for 60 seconds.
        server.enqueue(MockResponse().addHeader("anti-csrftoken-a2z", "token-1").addHeader("Cache-Control", "max-age=60")
            .setBody("{\"page\":1}"))
        assertEquals("{\"page\":1}", execute("/m/cached"))
        server.enqueue(MockResponse().setBody("{}"))
        // The mons-csrf-req header marks a request that must carry the stored token.
        execute("/m/form", mutableMapOf("mons-csrf-req" to "true"))
        // Discards the first recorded request, so the next one taken is this form request.
        server.takeRequest()
        assertEquals("token-1", server.takeRequest().getHeader("anti-csrftoken-a2z"))

        // Repeating /m/cached within max-age is answered locally, so the server's count stays at
        // two.
        assertEquals("{\"page\":1}", execute("/m/cached"))
        assertEquals(2, server.requestCount)
        // The cached row is read straight from the database, and the test expects its stored text
        // not to contain the plain body.
        SPIDatabase.InstanceHelper.INSTANCE.openHelper.readableDatabase.query("SELECT jsonBlob FROM ResponseCacheEntity WHERE url LIKE '%/m/cached%'").use {
            assertTrue(it.moveToFirst() && !it.getString(0).contains("page")) // private data is stored encrypted
        }
    }
}
