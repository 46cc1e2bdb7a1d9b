/*
 * Returns fixed zero values for screen density, width and height.
 */
package com.amazon.mosaic.common.crossplatform.screen

object ScreenUtils {
    fun screenDensity() = 0f

    fun screenWidth() = 0

    fun screenHeight() = 0
}
