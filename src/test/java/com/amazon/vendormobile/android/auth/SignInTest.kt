/*
 * Runs the vendor app's sign-in and sign-out flows under Robolectric with VendorApplication as the
 * application. The first test follows one region through choosing it on the pre-login page, the
 * sign-in activity, a second visit to it, app startup and logout. At each step it asserts which
 * activity starts next and which cookies the platform CookieManager holds for the region's base
 * URL. The steps depend on each other: the second sign-in and startup go home only because the
 * first sign-in left the app authenticated. The second test checks that cookies set for the ME
 * region come back under its base URL.
 */
package com.amazon.vendormobile.android.auth

import android.app.AlertDialog
import android.webkit.CookieManager
import com.amazon.identity.auth.device.api.MAPAccountManager
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.navigation.RouteModel
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.spi.common.android.auth.CookieUtils
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.spi.common.android.util.locality.LocaleUtils
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.StartupActivity
import com.amazon.vendormobile.android.VendorApplication
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.android.stack.VendorStackControllerActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class SignInTest {
    /**
     * The application Robolectric built for the current test, a VendorApplication as set by
     * Config.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aRegionSignsInWithItsCookiesThenTheAppStartsOnHomeAndLogoutSignsOut() {
        // logout posts to the backend: as a debug build, whose client speaks cleartext to this machine (PNHelper keeps it)
        EnvironmentState.getInstance().debug = true
        // The factory's network interface is set before any component sends a request, so the
        // logout call goes through VendorNetworkImpl.
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())
        // AuthUtils keeps the account manager of the first app it saw; Robolectric makes an app for each test
        AuthUtils.getInstance().mAccountManager = null
        // Robolectric does not start the manifest's providers as Android does: Firebase's (logout unregisters push)
        FirebaseApp.clearInstancesForTest() // an earlier test's app may hold it in this sandbox
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        // the pre-login page's region button
        ComponentFactory.getInstance().create("AppComp", null, null)!!
            .executeCommand(Command.create("setRegion", mapOf("value" to "EU")))
        // Choosing a region stores it in preferences under REGION and starts the sign-in activity.
        assertEquals("EU", UserPreferences.getInstance().preferences.getString("REGION", null))
        // nextStartedActivity removes the oldest recorded start each time it is called, so later
        // calls see the starts that follow.
        val signIn = shadowOf(app).nextStartedActivity
        assertEquals(VendorMobileAuthActivity::class.java.name, signIn.component!!.className)
        // The sign-in intent carries the home layout path as the page to open after sign-in.
        assertEquals("/m/home/layout", signIn.getStringExtra("LoginRedirectParam"))

        // The recorded intent is reused so the activity gets the redirect extra, and idling the
        // main looper lets posted sign-in work finish before the checks.
        val auth = Robolectric.buildActivity(VendorMobileAuthActivity::class.java, signIn).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(AuthUtils.getInstance().isAuthenticated(app))
        val euBase = LocaleUtils.getInstance().getDefaultLocalizedBaseUrl("EU")
        val cookies = CookieManager.getInstance().getCookie(euBase)
        // The cookie string is also the assertion message, so a failure shows what was stored.
        assertTrue(cookies, cookies.contains("at-main=Atza|"))
        assertHome(shadowOf(auth).nextStartedActivity)

        // signed in already: the sign-in activity only refreshes the identity cookies, then goes home
        val again = Robolectric.buildActivity(VendorMobileAuthActivity::class.java, signIn).setup().get()
        val refreshed = CookieManager.getInstance().getCookie(euBase)
        // The value must differ from the first one, which shows that new identity cookies were
        // written rather than the old ones kept.
        assertTrue(refreshed.contains("at-main=Atza|") && refreshed != cookies)
        assertHome(shadowOf(again).nextStartedActivity)

        // With the account signed in, startup goes straight to home.
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertHome(shadowOf(startup).nextStartedActivity)

        Robolectric.buildActivity(VendorStackControllerActivity::class.java).setup()
        ComponentFactory.getInstance().create("AppComp", null, null)!!.executeCommand(Command.create("logoutFromApp", null))
        // Logout asks for confirmation first, and the dialog's message names the signed-in
        // account.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(shadowOf(dialog).message.contains(MAPAccountManager.DEFAULT_USER))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the logout work posted to the main thread. Only then are the account, its
        // cookies and the restart at StartupActivity checked.
        ShadowLooper.idleMainLooper()
        assertFalse(AuthUtils.getInstance().isAuthenticated(app))
        // orEmpty covers getCookie returning null once no cookie is left for the URL.
        assertFalse(CookieManager.getInstance().getCookie(euBase).orEmpty().contains("at-main"))
        assertEquals(StartupActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun middleEastCookiesHaveOnlyTheirDomainRewritten() {
        // commit writes synchronously, so the ME region is stored before any cookie is set.
        UserPreferences.getInstance().preferences.edit().putString("REGION", "ME").commit()
        val meBase = LocaleUtils.getInstance().getDefaultLocalizedBaseUrl("ME")
        // One cookie goes through the array setter and one through the single-cookie setter. Both
        // carry a Domain attribute naming another host, yet the test expects both back when
        // reading cookies for the ME base URL.
        CookieUtils.getInstance().setCookies(meBase, arrayOf("ubid-main=uk-123; Domain=.amazon.co.uk"), false)
        CookieUtils.getInstance().setCookie(meBase, "lc-main=www.amazon.co.uk; Domain=.amazon.co.uk")
        val cookies = CookieManager.getInstance().getCookie(meBase)
        assertTrue(cookies, cookies.contains("ubid-main=uk-123") && cookies.contains("lc-main=www.amazon.co.uk"))
    }

    /**
     * Checks that an intent opens VendorStackControllerActivity with a route whose URI has the pf:
     * scheme and ends in the home layout path.
     */
    private fun assertHome(intent: android.content.Intent) {
        assertEquals(VendorStackControllerActivity::class.java.name, intent.component!!.className)
        val route = intent.getParcelableExtra("NAV_ROUTE_MODEL", RouteModel::class.java)!!.uri
        assertTrue(route, route.startsWith("pf:") && route.endsWith("/m/home/layout"))
    }
}
