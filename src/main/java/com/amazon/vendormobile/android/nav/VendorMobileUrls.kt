package com.amazon.vendormobile.android.nav

object VendorMobileUrls {
    /**
     * Paths built from MOBILE_PREFIX start with a slash. HOME_PATH is /m/home/, so
     * VENDOR_ACCOUNTS_PAGE is /m/home/accounts.
     */
    private const val MOBILE_PREFIX = "/m/"
    private const val HOME_PATH = MOBILE_PREFIX + "home/"

    /** Endpoint for the Navigation Bar page  */
    const val VENDOR_NAV_BAR_ENDPOINT: String = "m/home/navbar"

    /** Endpoint for the layout of the standard Vendor mobile page.  */
    const val VENDOR_HOME_LAYOUT: String = MOBILE_PREFIX + "home/layout"

    /** Endpoint for the pre-login page.  */
    const val VENDOR_PRE_LOGIN_ENDPOINT: String = HOME_PATH + "prelogin"

    /** URL for the accounts page.  */
    const val VENDOR_ACCOUNTS_PAGE: String = HOME_PATH + "accounts"

}
