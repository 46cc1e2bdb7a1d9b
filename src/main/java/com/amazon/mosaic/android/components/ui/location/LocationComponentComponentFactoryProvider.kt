/*
 * Function object that returns the shared ComponentFactory instance each time it is invoked.
 */
package com.amazon.mosaic.android.components.ui.location

import com.amazon.mosaic.android.components.base.lib.ComponentFactory

object LocationComponentComponentFactoryProvider : () -> ComponentFactory {
    override fun invoke(): ComponentFactory {
      return ComponentFactory.getInstance()
    }
}
