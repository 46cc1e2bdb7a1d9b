/*
 * Builds the fallback bottom navigation bar by parsing a JSON file from the app's assets.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.BottomNavigationBarComponentResponse

// Loads offline default bottom navigation bar for the app to show if no latest/cached response is available
object BottomNavBarDefault {
    private const val PATH = "json/default_bottom_nav_bar_response.json"

    fun getDefaultBottomNavBar() : BottomNavigationBarComponentResponse {
        val bottomNavPayload = JsonUtils.getInstance().loadJSONFromAssets(PATH)
        val bottomNavRes = Mosaic.parser.deserialize(bottomNavPayload, BottomNavigationBarComponentResponse::class) as BottomNavigationBarComponentResponse?
        if(bottomNavRes == null) {
            // toString() here is this object's default string, used as the log tag.
            Mosaic.logger.e(toString(), "Navigation Response is null")
            // Throws instead of returning null, so callers such as parseExistingBottomNavResponse
            // get either a response or an exception.
            throw NullPointerException("BottomNavBarResponse is Null")
        } else {
            return bottomNavRes
        }
    }
}
