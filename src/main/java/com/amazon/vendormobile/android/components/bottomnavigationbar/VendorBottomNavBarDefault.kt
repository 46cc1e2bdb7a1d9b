/*
 * Builds the fallback bottom navigation bar from a JSON file bundled in the app assets. The file
 * is read through the application context and then deserialized by the component factory's object
 * parser into the response model.
 */
package com.amazon.vendormobile.android.components.bottomnavigationbar

import android.content.Context
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.BottomNavigationResponse
import com.amazon.spi.common.android.CommonAmazonApplication
import java.io.InputStream
import java.nio.charset.Charset

object VendorBottomNavBarDefault {

        private val PATH = "/default_vendor_bottom_nav_bar_response.json"
        private val compFactory = ComponentFactory.getInstance()

        /**
         * Returns the asset as a UTF-8 string, or null after printing the stack trace if opening
         * or reading fails.
         */
        private fun loadJSONFromAsset(path: String): String? {
            val json: String?
            try {
                val context: Context = CommonAmazonApplication.getContext()
                // Because PATH begins with a slash, the opened asset is
                // "json/default_vendor_bottom_nav_bar_response.json".
                val `is`: InputStream = context.assets.open("json$path")
                val size: Int = `is`.available()
                val buffer = ByteArray(size)
                `is`.read(buffer)
                `is`.close()
                json = String(buffer, Charset.forName("UTF-8"))
            } catch (ex: Exception) {
                ex.printStackTrace()
                return null
            }
            return json
        }

        fun getDefaultBottomNavBar(): BottomNavigationResponse {
            val default = BottomNavigationResponse::class

            val data = loadJSONFromAsset(PATH)

            val mData = compFactory.objectParser.deserialize(data, default)

            // A null parse result throws NullPointerException here, so callers receive a response
            // or an exception, never null.
            return mData!!
        }
}
