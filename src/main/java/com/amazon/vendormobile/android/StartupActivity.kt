/*
 * Shows the splash layout, records a zero-count crash metric, then routes the user after a
 * one-second delay on the main looper. An authenticated user goes straight to the home layout path
 * in a fresh task. Anyone else is sent to PreLoginActivity. The lazy logger, navigation interface
 * and metric logger are first touched in onCreate or the delayed callback, so they are built only
 * when first needed.
 */
package com.amazon.vendormobile.android

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.spi.common.android.BaseActivity
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.vendormobile.android.nav.VendorMobileNavigationInterface

class StartupActivity : BaseActivity() {

    companion object {
        private const val TAG = "StartupActivity"
        /**
         * Milliseconds the splash layout stays up before routing begins.
         */
        private const val SPLASH_SCREEN_WAIT_MILLIS = 1000L
    }

    private val authUtils = AuthUtils.getInstance()

    private val compFactory by lazy {
        ComponentFactory.getInstance()
    }
    private val logger by lazy {
        compFactory.logger
    }

    private val navInterfaceImpl by lazy {
        VendorMobileNavigationInterface()
    }
    private val metricLogger by lazy {
        ComponentFactory.getInstance().getMetricLogger()
    }

    private fun handleWorkAfterSplashScreenDisplayed() {
        if (authUtils.isAuthenticated(this)) {
            logger.d(TAG, "Already authenticated, performing navigation to: /m/home/layout")
            // NEW_TASK together with CLEAR_TASK discards this activity and any others in the task,
            // so Back from home cannot return to the splash screen.
            navInterfaceImpl.navWithIntentFlags(
                this,
                "/m/home/layout",
                "Mosaic",
                "pf",
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        } else {
            logger.d(TAG, "User is not authenticated, launching Login activity")
            startActivity(Intent(this, PreLoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.splash_screen)
        super.onCreate(savedInstanceState)

        // Record the default app crash metric with a zero count
        metricLogger.record(BasicMetric(baseContext.getString(R.string.default_app_crash_metric_name), 0))

        // Posting rather than waiting lets onCreate return at once. The callback runs later on the
        // UI thread, where starting activities and navigating must happen.
        Handler(
            Looper.getMainLooper()
        )
            .postDelayed(
                {
                    handleWorkAfterSplashScreenDisplayed()
                },
                SPLASH_SCREEN_WAIT_MILLIS
            )
    }


}
