/*
 * Configures the process at startup in a fixed order. It seeds user preferences and the shared
 * EnvironmentState, then initializes MAPInit, then runs the base application setup. After that it
 * wires ComponentFactory with builders keyed by component type name, plus the navigation, network
 * and metric implementations and the stack activity class. It then registers Lifecycle for
 * activity callbacks and schedules a daily database vacuum job. WorkManager takes its
 * configuration from this class through Configuration.Provider.
 */
package com.amazon.vendormobile.android

import android.content.Context
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.amazon.identity.auth.device.api.MAPInit
import com.amazon.mosaic.android.Lifecycle
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.sellermobile.android.components.actionbar.VendorActionBar
import com.amazon.sellermobile.models.pageframework.components.tile.HorizontalScrollTileComponent
import com.amazon.spi.common.android.CommonAmazonApplication
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.spi.common.android.auth.CookieUtils
import com.amazon.spi.common.android.components.list.ListComponentView
import com.amazon.spi.common.android.components.tiles.HorizontalScrollTileView
import com.amazon.spi.common.android.db.DBVacuumWorker
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.spi.common.android.util.metrics.MultiDestinationMetricLogger
import com.amazon.spi.common.android.util.metrics.katal.KatalMetricLogger
import com.amazon.spi.common.android.util.metrics.nexus.NexusMetricLogger
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.components.bottomnavigationbar.VendorBottomNavBarView
import com.amazon.vendormobile.android.components.global.VendorAppComp
import com.amazon.vendormobile.android.components.webview.VendorWebViewComponent
import com.amazon.vendormobile.android.nav.VendorMobileNavigationInterface
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.android.stack.VendorStackControllerActivity
import java.util.concurrent.TimeUnit
import javax.inject.Provider

class VendorApplication : CommonAmazonApplication(), Configuration.Provider {

    private val deviceType = "YOUR_DEVICE_TYPE_ID"
    override fun getDeviceType(): String {
        return deviceType
    }

    private val userPrefs by lazy {
        UserPreferences.getInstance()
    }

    /**
     * Each preference uses its own writer from edit(), and each change takes effect only through
     * that writer's apply() call.
     */
    override fun onCreate() {
        // override the default properties here e.g. app name, environment name etc.
        val homePageWriter = userPrefs.edit()
        // This path is the same one StartupActivity navigates to for an authenticated user.
        homePageWriter.editor.putString(
            "HOME_PAGE_URL_PATH",
            "/m/home/layout"
        )
        homePageWriter.apply()

        // enable Katal
        val katalWriter = userPrefs.edit()
        katalWriter.editor.putBoolean(
            "KATAL_METRICS_ENABLED",
            true
        )
        katalWriter.apply()

        EnvironmentState.getInstance().apply {
            appName = "VendorMobile"
            name = "prod"
            version = "1.5.0"
            rawVersionName = "1.5.0"
            osVariant = "Android"
            // The lambdas run when the providers are invoked, not here, so the session cookie and
            // customer id are read at that later time. The customer id falls back to
            // "UnknownCustomer".
            sessionIdProvider = Provider {CookieUtils.getInstance().getCookieValue("session-id")}
            customerIdProvider = Provider {
                AuthUtils.getInstance()
                    .getEncryptedCustomerId(this@VendorApplication, "UnknownCustomer")
            }
            debug = false
        }

        // initialize MAP before the base application setup
        MAPInit.getInstance(this).initialize()

        // Comes after the environment, preference and MAPInit steps above, so the base
        // application's own startup runs with them already in place.
        super.onCreate()

        // the shared VendorAppComp is the UICoreComp that init initialises
        VendorAppComp.createVendorAppComp(null, null, null)
        // init(this) returns the factory, and apply chains every registration onto it. Each
        // registerComponent maps a type name to a lambda that receives the type, a property map
        // and a context provider, and returns the built component.
        ComponentFactory.getInstance().init(this).apply {
            registerComponent("Navigation") { componentType, componentMap, contextProvider ->
                VendorMobileNavigationInterface.createCustom(
                    componentType,
                    componentMap,
                    contextProvider
                )
            }
            // Evaluated on each request, so the root container is whichever activity Lifecycle
            // reports as current at that moment.
            setRootContainerInterface {
                Lifecycle.getCurrentActivity()
            }
            withStackActivityClass(
                VendorStackControllerActivity::class.java
            )

            // Send metrics to both Katal and Nexus
            withMetricLogger(
                MultiDestinationMetricLogger(
                    KatalMetricLogger(this@VendorApplication),
                    NexusMetricLogger()
                )
            )
            registerComponent("ActionBarComponent") { componentType, componentMap, contextProvider ->
                VendorActionBar.createCustom(
                    componentType,
                    componentMap,
                    contextProvider
                )
            }
            // SMPUICoreComp, SMPCoreComp, SPICoreComp and AppComp all resolve to the same
            // VendorAppComp builder, so any of these names yields the vendor app component.
            registerComponent("SMPUICoreComp") { componentType, componentMap, contextProvider ->
                VendorAppComp.createVendorAppComp(
                    componentType,
                    componentMap,
                    contextProvider
                )
            }
            registerComponent("SMPCoreComp") { cType, cMap, cProvider ->
                VendorAppComp.createVendorAppComp(cType, cMap, cProvider)
            }

            registerComponent("SPICoreComp") { componentType, componentMap, contextProvider ->
                VendorAppComp.createVendorAppComp(componentType, componentMap, contextProvider)
            }

            // Network requests made through the factory go through VendorNetworkImpl.
            withNetworkInterface(VendorNetworkImpl())

            registerComponent("WebComponent") { componentType, componentMap, contextProvider ->
                VendorWebViewComponent.createCustom(
                    componentType,
                    componentMap,
                    contextProvider
                )
            }

            registerComponent("AppComp") { componentType, componentMap, contextProvider ->
                VendorAppComp.createVendorAppComp(
                    componentType,
                    componentMap,
                    contextProvider
                )
            }

            registerComponent("ListComponent") { componentType, componentMap, contextProvider ->
                ListComponentView.create(componentType, componentMap, contextProvider)
            }
            // The "context" and "model" map entries are cast directly. If either entry is missing
            // or has the wrong type, the cast throws when the component is built.
            registerComponent("HorizontalScrollTileComponent") { _, componentMap, contextProvider ->
                HorizontalScrollTileView(
                    componentMap["context"] as Context,
                    componentMap["model"] as HorizontalScrollTileComponent,
                    contextProvider
                )
            }
            // Only the context entry is used. The type name and context provider are ignored, and
            // null is passed as the second constructor argument.
            registerComponent("BottomNavigationBarComponent") { _, componentMap, _ ->
                VendorBottomNavBarView(componentMap["context"] as Context, null)
            }
        }

        // Registers the common lifecycle handling impl for all activities
        registerActivityLifecycleCallbacks(Lifecycle())

        // seller.db upkeep once a day, from a day after the first start (WorkManager starts on demand with this app's configuration)
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("DBVacuumWorker", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(DBVacuumWorker::class.java, 1, TimeUnit.DAYS).setInitialDelay(1, TimeUnit.DAYS).build())
    }

    /**
     * An empty builder gives WorkManager its default settings. Because this class is the
     * Configuration.Provider, WorkManager.getInstance(this) initializes itself on demand with this
     * configuration. The unique work name combined with KEEP leaves an already scheduled vacuum
     * job untouched on later launches.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

}
