/*
 * Checks what VendorApplication sets up when Robolectric creates it, and where StartupActivity
 * sends a user with no account. The first half reads the stored home page path, the app name and
 * the component factory's registrations. SMPCoreComp and SMPUICoreComp must resolve to one
 * VendorAppComp instance, and the stack activity and network interface must be the vendor ones.
 * The second half clears AuthUtils' cached account manager, starts StartupActivity, idles the main
 * looper for a second and expects PreLoginActivity next.
 */
package com.amazon.vendormobile.android

import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.components.global.VendorAppComp
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.android.stack.VendorStackControllerActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
// its own sandbox (another instrumentation set), so the app's registrations stay out of the library tests
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class AppStartTest {
    @Test
    fun applicationJoinsTheAppAndStartupGoesToPreLoginWithNoAccount() {
        val factory = ComponentFactory.getInstance()
        assertEquals("/m/home/layout", UserPreferences.getInstance().preferences.getString("HOME_PAGE_URL_PATH", null))
        assertEquals("VendorMobile", EnvironmentState.getInstance().appName)
        assertTrue(factory.create("SMPCoreComp", null, null) is VendorAppComp)
        // === checks identity: both names must give the very same instance, not two equal ones.
        assertTrue(factory.create("SMPCoreComp", null, null) === factory.create("SMPUICoreComp", null, null))
        assertEquals(VendorStackControllerActivity::class.java, factory.stackActivityClass)
        assertTrue(factory.networkInterface is VendorNetworkImpl)

        AuthUtils.getInstance().mAccountManager = null // AuthUtils keeps the account manager of the first app it saw
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        // A second of looper time lets the work that startup posted run before its next started
        // activity is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val next = shadowOf(startup).nextStartedActivity
        assertEquals(PreLoginActivity::class.java.name, next.component!!.className)
    }
}
