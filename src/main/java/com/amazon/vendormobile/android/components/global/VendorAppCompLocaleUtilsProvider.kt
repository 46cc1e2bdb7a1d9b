package com.amazon.vendormobile.android.components.global

import com.amazon.spi.common.android.util.locality.LocaleUtils

/**
 * Provides the instance of {@link LocaleUtils}
 */
class VendorAppCompLocaleUtilsProvider: () -> LocaleUtils {
    /**
     * Returns the shared instance on each call rather than holding its own.
     */
    override fun invoke() = LocaleUtils.getInstance()
}
