/*
 * Turns Android configuration changes into Mosaic events fired on the SMPCoreComp component. Each
 * onConfigurationChanged call compares font scale, layout direction, orientation, UI mode and
 * locale with the values stored by the previous call. It stores the new value and fires an event
 * only when the two differ. The first call only records these baseline values, except in the UI
 * mode branch, which does not check firstRun. Locale and theme changes are also written into the
 * "system" ReactiveMap of Mosaic.rootContext.
 */
package com.amazon.mosaic.android.components.base.lib

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Build
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.mosaic.android.components.utils.ThemeManager
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import java.util.Locale

@Suppress("SENSELESS_COMPARISON")
class MosaicComponentCallbacks : ComponentCallbacks {

    /**
     * The -1 sentinels, and the null locale below, make sure the first call differs from the
     * stored state, so every baseline gets recorded.
     */
    private var prevFontScale = -1F
    private var prevRtlLayout = -1
    private var prevOrientation = -1
    private var prevUiMode = -1 // initialize prevUiMode to int that we know says not defined
    private var prevLocale: Locale? = null
    /**
     * Cleared at the end of the first onConfigurationChanged call. Until then, changes are stored
     * without firing events.
     */
    private var firstRun = true
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Fetched from the factory on every call, and used as both the event target and the event
        // source.
        val coreComp = ComponentFactory.getInstance().create("SMPCoreComp", null, null) as ComponentInterface<*>
        if (newConfig.fontScale != prevFontScale) {
            prevFontScale = newConfig.fontScale
            if (!firstRun) {
                coreComp.fireEvent(
                    Event.createEvent(
                        "fontScaleChanged",
                        coreComp,
                        mapOf(
                            "scale" to prevFontScale
                        )
                    )
                )
            }
        }

        // Only the layout-direction bits of screenLayout are kept, so changes to the other flags
        // packed into the same int are not treated as a direction change.
        val layout = newConfig.screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK
        if (layout != prevRtlLayout) {
            prevRtlLayout = layout
            if (!firstRun) {
                val dir = getDirectionFromInt(prevRtlLayout)
                coreComp.fireEvent(
                    Event.createEvent(
                        "textLayoutChanged",
                        coreComp,
                        mapOf(
                            "direction" to dir
                        )
                    )
                )
            }
        }

        if (newConfig.orientation != prevOrientation) {
            prevOrientation = newConfig.orientation
            if (!firstRun) {
                val orient = getOrientationFromInt(prevOrientation)
                coreComp.fireEvent(
                    Event.createEvent(
                        "orientationChanged",
                        coreComp,
                        mapOf(
                            "orientation" to orient
                        )
                    )
                )
            }
        }

        if (newConfig.uiMode != prevUiMode) {
            prevUiMode = newConfig.uiMode
            // A context is only available when the component is a CoreComp. Otherwise the UI mode
            // is stored but no event fires.
            val context = if (coreComp is CoreComp) {
                coreComp.getContext()
            } else null
            if (context != null) {
                val themeMode = ThemeManager.getThemeModeFromSharedPreferences(context)

                // The event fires and the theme is updated only when the stored theme mode equals
                // "2". Under any other value, only the stored UI mode changes.
                if (themeMode == "2") {
                    // The map from ThemeManager is copied. Its "mode" entry then fills both the
                    // "value" and "mode" keys of the theme written to rootContext.
                    val eventMap = HashMap(ThemeManager.getUiModeFromInt(newConfig.uiMode))

                    coreComp.fireEvent(
                            Event.createEvent(
                                    "uiModeChanged",
                                    coreComp,
                                    eventMap
                            )
                    )
                    (Mosaic.rootContext["system"] as? ReactiveMap)?.put(
                            "theme",
                            mapOf(
                                    "value" to eventMap["mode"],
                                    "mode" to eventMap["mode"],
                            )
                    )
                }
            }
        }

        // API 24 and later read the first entry of the locale list, while older versions fall back
        // to the deprecated single locale field.
        val curLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newConfig.locales[0]
        } else {
            @Suppress("deprecation")
            newConfig.locale
        }

        // The event and rootContext carry the BCP 47 tag, for example "en-US".
        if (curLocale != prevLocale) {
            prevLocale = curLocale
            if (!firstRun) {
                coreComp.fireEvent(
                    Event.createEvent(
                        "localeChanged",
                        coreComp,
                        mapOf(
                            "locale" to curLocale.toLanguageTag()
                        )
                    )
                )
                (Mosaic.rootContext["system"] as? ReactiveMap)?.put(
                    "locale",
                    curLocale.toLanguageTag()
                )
            }
        }
        // Runs after all comparisons, so every branch of the first call sees firstRun as true.
        firstRun = false
    }

    override fun onLowMemory() {

    }

    /**
     * Any value other than RTL, including an undefined direction, is reported as "ltr".
     */
    private fun getDirectionFromInt(value: Int): String {
        return if (value == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL) {
            "rtl"
        } else {
            "ltr"
        }
    }

    /**
     * Any orientation other than landscape, including undefined, is reported as "portrait".
     */
    private fun getOrientationFromInt(value: Int): String {
        return if (value == Configuration.ORIENTATION_PORTRAIT ) {
            "portrait"
        } else if (value == Configuration.ORIENTATION_LANDSCAPE) {
            "landscape"
        } else {
            "portrait"
        }
    }

}
