package com.amazon.vendormobile.android.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import com.amazon.identity.auth.device.api.CustomerAttributeStore
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.spi.common.android.auth.CookieUtils
import com.amazon.spi.common.android.auth.DefaultMobileAuthInterface
import com.amazon.spi.common.android.util.logging.Slog
import com.amazon.vendormobile.android.R
import com.amazon.vendormobile.android.pushnotifications.PNHelper
import com.amazon.vendormobile.android.util.VendorActivityUtils

/**
 * This class is for adding custom logic specific to logging in / out of the app
 */
class VendorMobileAuthInterface : DefaultMobileAuthInterface() {

    private val activityUtils by lazy { VendorActivityUtils() }
    private val authUtils by lazy { AuthUtils.getInstance() }
    private val cookieUtils by lazy { CookieUtils.getInstance() }
    private val pnHelper by lazy { PNHelper }

    /**
     * The message returned by this method will be displayed to the user on the sign out screen.
     *
     * The message indicates the user name of the signed in user.
     *
     * @return The message to display when the sign out button is selected.
     */
    override fun getCustomSignOutMessage(context: Context): String {
        var userName: String? = null
        val account: String? = authUtils.getAccountManager(context).account
        if (account == null) {
            Slog.w(TAG, "getSignOutInterceptorMessage(): Account is null")
        } else {
            val cas = CustomerAttributeStore.getInstance(context.applicationContext)
            userName = CustomerAttributeStore.getValueOrAttributeDefault(
                cas.peekAttribute(account, "com.amazon.dcp.sso.property.username")
            )
        }
        // The string is resolved through the application context rather than the passed context.
        return context.applicationContext.getString(R.string.vendor_native_logout_message, userName)
    }

    /**
     * This method called before starting logout
     * Unregisters from push notifications when the logout was triggered by the user.
     */
    override fun logoutPreProcess(context: Context?, userTriggered: Boolean) {
        // Logouts not triggered by the user leave the push registration in place.
        if (userTriggered) {
            // Unregister for push notification
            val platformToken: String? = pnHelper.getPlatformToken()
            pnHelper.unregister(platformToken)
        }
    }

    /**
     * When logging out the app we want to remove all cookies associated with the WebView with the exception of UBID.
     */
    override fun onLogoutSuccess(activityContext: Context?, pageIntent: Intent?) {
        val cookieManagerProvider = cookieUtils.mCookieManagerProvider
        val cookieManager = cookieManagerProvider.get()
        // The ubid cookie must be read before removeAllCookies, since that call would erase it.
        // Its entries are written back afterwards.
        val ubidCookie = cookieUtils.mCookieBridge.getCookie("ubid")
        cookieUtils.mCookieBridge.removeAllCookies(cookieManager)
        // When getCookie returns null, nothing is restored and every cookie stays removed.
        ubidCookie?.entries?.forEach { cookie ->
            cookieUtils.mCookieBridge.setCookie(
                cookie.key,
                cookie.value,
                cookieUtils.getCookieDomain(activityContext!!.applicationContext),
            )
        }
        cookieUtils.mLog.d("CookieUtils", "All cookies removed except for ubid.")
        // Sync runs after the restore so it covers both the removal and the re-set ubid entries.
        cookieUtils.mCookieBridge.syncCookies()

        // Navigation is posted to the main looper so it runs on the UI thread whatever thread
        // called this.
        Handler(activityContext!!.mainLooper).post {
            if (pageIntent != null) {
                // Finish the current Activity before opening the page
                (activityContext as Activity).finish()
                activityContext.startActivity(pageIntent)
            } else {
                // No page to open, so restart the app
                activityUtils.restartApp(activityContext)
            }
        }
    }

    /**
     * @param context Android Context
     */
    override fun processLogoutWhenNotLoggedIn(context: Context) {
        Slog.w(TAG, "processLogoutWhenNotLoggedIn() - Restarting app...")
        activityUtils.restartApp(context)
    }

    companion object {
        private const val TAG = "VendorMobileAuthInterface"
    }
}
