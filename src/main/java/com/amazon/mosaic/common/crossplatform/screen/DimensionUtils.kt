/*
 * Reads screen density and pixel size from the shared application context's display metrics, and
 * measured sizes from Android views, returning 0 whenever the context is missing or the argument
 * is not a View.
 */
package com.amazon.mosaic.common.crossplatform.screen

import android.view.View

import com.amazon.mosaic.common.lib.Mosaic

object DimensionUtils {
    fun screenDensity() =
        Mosaic.applicationContext?.resources?.displayMetrics?.density ?: 0f

    fun screenWidth() =
        Mosaic.applicationContext?.resources?.displayMetrics?.widthPixels ?: 0

    fun screenHeight() =
        Mosaic.applicationContext?.resources?.displayMetrics?.heightPixels ?: 0

    /**
     * measuredWidth stays 0 until the view has gone through a measure pass.
     */
    fun viewWidth(view: Any?) = (view as? View)?.measuredWidth ?: 0

    fun viewHeight(view: Any?) = (view as? View)?.measuredHeight ?: 0
}
