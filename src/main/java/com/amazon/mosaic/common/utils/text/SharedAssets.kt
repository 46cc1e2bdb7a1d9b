/*
 * Loads the icon font bundled in the app's assets as a Typeface. If creation throws a
 * RuntimeException, it logs an error and returns the platform default typeface.
 */
package com.amazon.mosaic.common.utils.text

import android.content.Context
import android.graphics.Typeface
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.logs.Logger

object SharedAssets {

    private val log: Logger = Mosaic.logger
    private const val TAG = "SharedAssets"

    private const val ICON_FONT_ASSET = "scapp_icons-regular.ttf"

    @JvmStatic
    fun getIconTypeface(context: Context): Typeface {
        var typeface: Typeface
        // Every call creates a new Typeface from the asset, because nothing here caches the
        // result.
        typeface = try {
            Typeface.createFromAsset(context.assets, ICON_FONT_ASSET)
        } catch (e: RuntimeException) {
            log.e(TAG, "Failed to find font $ICON_FONT_ASSET, falling back to default.")
            Typeface.DEFAULT
        }
        return typeface
    }
}
