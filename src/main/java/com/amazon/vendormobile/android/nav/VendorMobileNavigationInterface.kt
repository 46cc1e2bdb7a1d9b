package com.amazon.vendormobile.android.nav

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.amazon.mosaic.android.Lifecycle
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.navigation.DefaultNavigationInterface
import com.amazon.mosaic.android.utils.parcelable.ParcelableInt
import com.amazon.mosaic.android.utils.parcelable.valueFromParcel
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.navigation.RouteModel
import com.amazon.mosaic.common.lib.utils.WebUtils
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.spi.common.android.util.locality.LocaleUtils
import com.amazon.spi.common.android.util.preferences.UserPreferences

/**
 * This allows intercepting Vendor Mobile navigation to redirect to desired pages.
 */
class VendorMobileNavigationInterface : DefaultNavigationInterface() {

    private val authUtils: AuthUtils by lazy { AuthUtils.SingletonHelper.INSTANCE }

    private val compFactory: ComponentFactory by lazy {
        ComponentFactory.getInstance()
    }

    private val localeUtils: LocaleUtils by lazy { LocaleUtils.SingletonHelper.INSTANCE }

    private val logger: Logger by lazy { compFactory.getLogger() }

    private val userPrefs: UserPreferences by lazy {
        UserPreferences.getInstance()
    }

    /**
     * Forwards navigation to a specified RouteModel, applying custom Intent flags if provided.
     *
     * This method overrides the default `forward` method to allow specifying custom Intent flags
     * when navigating to a new screen. If no flags are provided, a default flag is used. The method
     * constructs an Intent with the provided route model, applies the custom flags, and starts
     * the new activity within the current context.
     *
     * @param model The RouteModel containing information about the route to navigate to.
     * @return true if navigation is successful.
     */
    override fun forward(model: RouteModel): Boolean {
        val flags =
            if (model.params.containsKey(PARAM_INTENT_FLAGS)) {
                val parcelable = model.params[PARAM_INTENT_FLAGS] as Parcelable?
                try {
                    // Any failure reading the parcel or casting to Int is logged and falls back to
                    // SINGLE_TOP, so navigation still happens.
                    valueFromParcel(parcelable) as Int
                } catch (e: Exception) {
                    logger.e(
                        TAG,
                        "forward() called with custom Intent flags that are malformed: $parcelable"
                    )
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
            } else {
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

        // The intent starts from whichever activity is current at this moment, not from one the
        // caller passed in.
        val currentActivity = Lifecycle.getCurrentActivity()
        val myIntent =
            Intent(currentActivity, compFactory.getStackActivityClass()).apply {
                // These extra keys are plain literals, so whatever reads them must match them
                // exactly.
                putExtra(
                    "NAV_ROUTE_MODEL",
                    model
                )
                putExtra("action", "navigateTo")
                // setFlags overwrites every flag, so custom flags fully replace SINGLE_TOP instead
                // of adding to it.
                setFlags(flags)
            }
        currentActivity.startActivity(myIntent)

        // The result is always true. A failed launch surfaces as an exception from startActivity,
        // not as false.
        return true
    }

    override fun getModelFromUrl(url: String): RouteModel {
        // URLs that WebUtils.isPFUrl accepts get a Mosaic stack item. Every other URL falls back
        // to a WebView.
        return if (WebUtils.isPFUrl(url)) {
            RouteModel(uri = url, stackItemType = "Mosaic")
        } else {
            RouteModel(uri = url, stackItemType = "WebView")
        }
    }

    /**
     * Navigates to a specified URL, optionally using a custom scheme and applying custom Intent flags.
     *
     * This method allows navigation to a URL with optional customization of the scheme and provides
     * a way to apply custom Intent flags for the navigation action. It checks if the user is
     * authenticated before proceeding with the navigation. If the user is authenticated, it builds
     * the navigation route, applies the custom scheme if provided, and navigates to the URL with the
     * specified flags.
     *
     * @param currActivity The current activity from which navigation is initiated.
     * @param url The URL to navigate to.
     * @param stackItemType The type of stack item to navigate to.
     * @param scheme The scheme to use for the URL. If null, the URL's own scheme is kept.
     * @param flags The Intent flags to apply for the navigation.
     */
    fun navWithIntentFlags(
        currActivity: Activity,
        url: String,
        stackItemType: String,
        scheme: String?,
        flags: Int
    ) {
        // An unauthenticated user gets no navigation, and the current activity is left open.
        if (authUtils.isAuthenticated(currActivity)) {
            // End the current activity
            currActivity.finish()

            // user is logged in, go to the provided url page
            var navigationRoute =
                if (scheme == null) {
                    // With no scheme, the region argument is null and the URL keeps its own
                    // scheme.
                    Uri.parse(localeUtils.getLocalizedUrlFromUrl(url, null))
                } else {
                    Uri.parse(
                            localeUtils.getLocalizedUrlFromUrl(
                                url,
                                userPrefs.preferences.getString("REGION", "NA")
                            )
                        )
                        .buildUpon()
                        .scheme(scheme)
                        .build()
                }
            // The flags are wrapped in ParcelableInt so that forward() can read them back through
            // valueFromParcel.
            val params = mutableMapOf<String, Parcelable>().apply { put(PARAM_INTENT_FLAGS, ParcelableInt(flags)) }
            forward(
                RouteModel(
                    uri = navigationRoute.toString(),
                    stackItemType = stackItemType,
                    params = params
                )
            )
        }
    }

    companion object {
        /** Parameter name for Custom Intent flags to use on `forward()`  */
        const val PARAM_INTENT_FLAGS: String = "CustomIntentFlags"

        private const val TAG = "VendorMobileNavigationInterface"

        // Lazy-loaded singleton instance reference.
        private val instance: VendorMobileNavigationInterface by lazy { HOLDER.INSTANCE }

        /** Creates a custom Navigation Interface. */
        @JvmStatic
        fun createCustom(
            clsName: String?,
            params: Map<String, Any>?,
            obj: EventTargetInterface?
        ): ComponentInterface<*> {
            // All arguments are ignored, so every created component is the same shared instance.
            return instance
        }

        /**
         * Allocate only upon first access (via [instance]) and provide a thread-safe implementation.
         */
        object HOLDER {
            val INSTANCE = VendorMobileNavigationInterface()
        }
    }
}
