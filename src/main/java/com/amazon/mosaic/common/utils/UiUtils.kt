package com.amazon.mosaic.common.utils

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager

/**
 * A collection of static utility functions for UIs.
 */
object UiUtils {
    /**
     * Converts pixels to density-independent-pixels (dp).
     *
     * @param context The activity or app context.
     * @param pixels The quantity of pixels.
     * @return The quantity of density-independent-pixels.
     */
    fun pixelsToDp(context: Context, pixels: Int): Int {
        // The result is truncated toward zero. For example, 5 px at density 2.0 gives 2 dp.
        val scale = context.resources.displayMetrics.density
        return (pixels / scale).toInt()
    }

    /**
     * Converts density-independent-pixels (dp) to pixels.
     *
     * @param context: The activity or app context.
     * @param dPs The quantity of density-independent-pixels.
     * @return The quantity of pixels.
     */
    fun dpToPixels(context: Context, dPs: Int): Int {
        val scale = context.resources.displayMetrics.density
        // The result is truncated. For example, 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (dPs * scale).toInt()
    }

    /**
     * Will convert the passed in string of the form "60dp" to it's pixel integer value.
     * If the value cannot be parsed it will default to 0.
     *
     * @param context The activity or app context.
     * @param size Size string to convert.
     * @return Pixel integer equivalent of the dp value
     */
    fun dpToPixels(context: Context, size: String?): Int {
        var result = 0
        if (size != null && size.isNotEmpty()) {
            try {
                // Every "dp" is removed and the fraction is dropped before scaling. For example,
                // "60.7dp" becomes 60, which is 120 px at density 2.0. Text that cannot be parsed
                // leaves 0.
                result = dpToPixels(context, size.replace("dp", "").toDouble().toInt())
            } catch (e: NumberFormatException) {
                /* no - op */
            }
        }
        return result
    }

    /**
     * Will return the passed in string of the form "wrap", "fill", "50%" or "60dp" to it's pixel integer value.
     * If the value is in dp it will convert it to a pixel value. If the value is in % it will
     * convert it to a straight integer. If a value without the dp suffix cannot be parsed it will default to 0
     *
     * @param context The activity or app context.
     * @param sizeStr Size string to convert.
     * @return Integer value of the passed in dp or % size.
     */
    fun componentDimensionToPx(sizeStr: String?, context: Context): Int {
        // -2 equals WRAP_CONTENT, so a null size means wrap.
        var value = -2
        if (sizeStr == null) return value
        when (sizeStr) {
            "fill" -> value = ViewGroup.LayoutParams.MATCH_PARENT
            "wrap" -> value = ViewGroup.LayoutParams.WRAP_CONTENT
            else -> if (sizeStr.endsWith("dp")) {
                value = dpToPixels(
                    context,
                    sizeStr,
                )
            } else if (sizeStr.endsWith("%")) {
                value = 0
                try {
                    // The percent is returned as-is, not converted to pixels, so "50%" gives 50. A
                    // fractional value such as "50.5%" fails toInt and gives 0.
                    value = sizeStr.replace("%", "").toInt()
                } catch (_: NumberFormatException) {
                }
            } else {
                value = 0
                try {
                    // A bare number is treated as dp. For example, "60" at density 2.0 gives 120
                    // px.
                    value = dpToPixels(context, sizeStr.toInt())
                } catch (_: NumberFormatException) {
                }
            }
        }
        return value
    }

    /**
     * Gets the height of the device screen in portrait.
     *
     * @param context The activity or App context.
     * @return The height of the device screen in portrait.
     */
    fun getPortraitHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // Taking the larger side gives the portrait height whatever the current orientation.
        return Math.max(display.width, display.height)
    }

    /**
     * Gets the width of the device screen in portrait.
     *
     * @param context The activity or App context.
     * @return The width of the device screen in portrait.
     */
    fun getPortraitWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // Taking the smaller side gives the portrait width whatever the current orientation.
        return Math.min(display.width, display.height)
    }
}
