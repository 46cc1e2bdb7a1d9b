/*
 * Supplies the shared ComponentUtils as a no-argument function, so another supplier of that type
 * can be passed instead.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import com.amazon.mosaic.android.components.base.lib.ComponentUtils

object BottomNavBarViewComponentUtilsProvider : () -> ComponentUtils {
    override fun invoke(): ComponentUtils {
        return ComponentUtils.getInstance()
    }
}
