/*
 * Supplies the shared ComponentFactory as a no-argument function, so another supplier of that type
 * can be passed instead.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import com.amazon.mosaic.android.components.base.lib.ComponentFactory

object BottomNavBarViewComponentFactoryProvider : () -> ComponentFactory {
    override fun invoke(): ComponentFactory {
        return ComponentFactory.getInstance()
    }
}
