/*
 * Maps a numeric icon code to an Android resource id, using the name TextIcon gives for that code.
 * Positive codes are looked up among string resources and all others among drawables.
 */
package com.amazon.mosaic.common.utils.text

import android.annotation.SuppressLint
import android.content.Context
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.sellercentral.horizonte.mobile.common.TextIcon

object IconString {

    private val log: Logger = Mosaic.logger
    private val TAG: String = IconString::class.java.simpleName

    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getTextResource(icon: Int, context: Context): Int {
        val id =
            if (icon > 0) {
                context.resources.getIdentifier(TextIcon.getTextResourceName(icon),
                    "string",
                    context.packageName)
            } else {
                // Non-positive icons are looked up among the drawables.
                context.resources.getIdentifier(TextIcon.getTextResourceName(icon),
                    "drawable",
                    context.packageName)
            }
        // getIdentifier yields 0 when no resource matches. The 0 is logged and still returned, so
        // callers must check for it.
        if (id == 0) {
            log.w(TAG, "Text resource not found for icon $icon")
        }
        return id
    }
}
