/*
 * Handles the outcomes of the inherited sign-in flow. Both a successful login and a credential
 * refresh go through redirectUserOnSuccess, which opens the home layout deep link in a fresh task.
 * The sign-in page id is looked up from a string resource chosen by the stored region. Too many
 * auth redirects force a deregistration behind a blocking spinner, and the app restarts
 * afterwards. Every collaborator is a lazily obtained instance, so none is fetched until first
 * use.
 */
package com.amazon.vendormobile.android.auth

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.amazon.identity.auth.device.api.Callback
import com.amazon.identity.auth.device.api.MAPAccountManager
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.spi.common.android.auth.AuthActivity
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.R
import com.amazon.vendormobile.android.nav.VendorMobileNavigationInterface
import com.amazon.vendormobile.android.util.VendorActivityUtils

class VendorMobileAuthActivity : AuthActivity() {

    private val compFactory: ComponentFactory by lazy { ComponentFactory.getInstance() }

    private val authUtils: AuthUtils by lazy { AuthUtils.SingletonHelper.INSTANCE }

    private val metricLogger: MetricLoggerInterface by lazy { compFactory.metricLogger }

    private val navInterfaceImpl: VendorMobileNavigationInterface by lazy { VendorMobileNavigationInterface() }

    private val activityUtils: VendorActivityUtils by lazy { VendorActivityUtils() }

    private val userPrefs: UserPreferences by lazy { UserPreferences.getInstance() }

    private val logger: Logger by lazy { compFactory.logger }

    companion object {
        private const val TAG: String = "VendorMobileAuthActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onLoginSuccess(
        context: Context?,
        startApp: Boolean,
        loginRedirectUrl: String?,
        forceLogoutFinished: Boolean,
    ) {
        redirectUserOnSuccess(loginRedirectUrl)
    }

    override fun refreshCredentialPostProcess(loginRedirectUrl: String, logoutLoginRedirectSession: Boolean) {
        redirectUserOnSuccess(loginRedirectUrl)
    }

    override fun getPageIdForSignInPage(): String {
        // A missing REGION falls back to NA, and the value is lowercased to build the resource
        // name, e.g. NA gives na_ap_page_id_android.
        val region: String = userPrefs.preferences.getString("REGION", "NA")!!.lowercase()
        return getString(resources.getIdentifier(region + "_ap_page_id_android", "string", packageName))
    }

    override fun handleTooManyAuthRedirects(context: Context) {
        logger.v(TAG, "Forcing logout without any confirmation!")
        // The metric is recorded on every forced logout, before it is known whether a session
        // exists to deregister.
        metricLogger.record(BasicMetric("MapLogoutAuth", 1))
        // Create a new dialog to show progress.
        val dialog: ProgressDialog = ProgressDialog(context).apply {
            setCancelable(false)
            setMessage(context.getString(R.string.native_auth_logout_in_progress))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            isIndeterminate = true
            // Show the dialog.
            show()
        }
        // Only a still-authenticated session is deregistered; otherwise the app restarts at once
        // and the spinner is left to the restart.
        val canDeregister: Boolean = authUtils.isAuthenticated(context)
        val amazonAccountManager: MAPAccountManager = authUtils.getAccountManager(context)
        // We are still logged in, so deregister.
        if (canDeregister) {
            // Both callbacks dismiss the spinner and restart the app, so the user leaves this
            // screen whatever the outcome; only the recorded metric differs.
            amazonAccountManager.deregisterDevice(object : Callback {
                override fun onSuccess(bundle: Bundle?) {
                    dialog?.dismiss()
                    metricLogger.record(BasicMetric("MapLogoutSuccess", 1))
                    activityUtils.restartApp(context)
                }

                override fun onError(bundle: Bundle?) {
                    metricLogger.record(BasicMetric("MapLogoutFail", 1))
                    dialog?.dismiss()
                    activityUtils.restartApp(context)
                }
            })
        } else {
            // This user isn't logged in, so just relaunch the app.
            activityUtils.restartApp(context)
        }
    }

    private fun redirectUserOnSuccess(loginRedirectUrl: String?) {
        // A null redirect URL falls back to the home layout path.
        var targetUrl: Uri? = loginRedirectUrl?.let { Uri.parse(it) }
        if (targetUrl == null) {
            targetUrl = Uri.parse("/m/home/layout")
        }
        // Only a URL whose path is exactly /m/home/layout navigates; any other redirect, e.g.
        // /m/orders, does nothing here.
        if ("/m/home/layout" == targetUrl.path) {
            val navDeepLink: String = targetUrl.toString()
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so back navigation
            // cannot return to the sign-in screen.
            navInterfaceImpl.navWithIntentFlags(
                this,
                navDeepLink,
                "Mosaic",
                "pf",
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            )
        }
    }
}
