/*
 * Holds the fields that PNHelper.track sets and serializes, plus the notification actions that can
 * be reported.
 */
package com.amazon.vendormobile.android.pushnotifications

class VendorPNRecordTrackingRequest {
    var vendorId: String? = null
    var deliveryId: String? = null
    var actionType: VendorPNAction? = null
    var deviceToken: String? = null
    var marketplaceId: String? = null

    enum class VendorPNAction {
        Delivered,
        Clicked,
        Opened,
        Dismissed
    }
}
