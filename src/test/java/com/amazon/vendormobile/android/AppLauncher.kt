/*
 * Runs the app from StartupActivity under Robolectric against a BackendStandIn and prints the
 * visible text of each screen it reaches. Each round advances the main looper in small steps,
 * prints the current activity's name and texts, then builds whichever activity the current one
 * started. The loop ends when no activity was started or after five screens. The backend is
 * stopped in finally, so a screen that throws does not leave it running.
 */
package com.amazon.vendormobile.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.backend.BackendStandIn
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Starts the app as its host would, against the backend stand-in, and prints each screen it shows:
 * `mvn -B test -Dtest=AppLauncher` (left out of the test run).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class AppLauncher {
    @Test
    fun launch() {
        // the stand-in speaks cleartext HTTP on this machine, which only the app's debug client talks to
        EnvironmentState.getInstance().debug = true
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())
        val backend = BackendStandIn(File("stubs/backend"))
        backend.start()
        try {
            var activity: Activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
            // At most five screens are visited; an app that keeps starting activities stops after
            // the fifth print.
            repeat(5) {
                // 100 rounds of 100 ms looper time plus a 30 ms real sleep each: ten seconds of
                // posted main-thread work and about three seconds of wall time for work on other
                // threads.
                repeat(100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    Thread.sleep(30)
                }
                println("== " + activity.javaClass.simpleName)
                printTexts(activity.window.decorView)
                // This return leaves launch from inside try, so finally still stops the backend.
                val next = shadowOf(activity).nextStartedActivity ?: return
                // The started intent is handed on so the next activity sees its extras; the cast
                // treats the named component as an Activity.
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                    .setup().get()
            }
        } finally {
            backend.stop()
        }
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
