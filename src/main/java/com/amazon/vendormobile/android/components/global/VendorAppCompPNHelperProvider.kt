package com.amazon.vendormobile.android.components.global

import com.amazon.vendormobile.android.pushnotifications.PNHelper

/**
 * Provides the instance of {@link PNHelper}
 */
class VendorAppCompPNHelperProvider : () -> PNHelper{
    /**
     * PNHelper is an object, so that single object is returned.
     */
    override fun invoke() = PNHelper
}
