package com.amazon.vendormobile.android.components.global

import com.amazon.spi.common.android.util.preferences.UserPreferences

/**
 * Provides the instance of {@link UserPreferences}
 */
class VendorAppCompUserPrefsProvider: () -> UserPreferences{
    /**
     * Returns the shared instance on each call rather than holding its own.
     */
    override fun invoke() = UserPreferences.getInstance()
}
