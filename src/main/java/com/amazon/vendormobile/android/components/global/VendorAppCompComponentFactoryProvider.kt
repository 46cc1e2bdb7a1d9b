package com.amazon.vendormobile.android.components.global

import com.amazon.mosaic.android.components.base.lib.ComponentFactory

/**
 * Provides the instance of {@link ComponentFactory}
 */
class VendorAppCompComponentFactoryProvider: () -> ComponentFactory {
    /**
     * Returns the shared instance on each call rather than holding its own.
     */
    override fun invoke() = ComponentFactory.getInstance()
}
