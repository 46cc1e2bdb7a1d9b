/*
 * Resolves a drawable by resource name in the app's own package and loads it through
 * AppCompatResources. A null name or a name with no match gives null.
 */
package com.amazon.mosaic.common.utils.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

object ImageIcon {
    val TAG: String = "ImageIcon"
    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getImageFromName(icon: String?, context: Context): Drawable? {
        val id = if (icon == null) 0 else context.resources.getIdentifier(icon,
            "drawable",
            context.packageName)
        return if (id == 0) null else AppCompatResources.getDrawable(context, id)
    }
}
