/*
 * Groups gravity alignment names as upper-case string constants inside a nested Gravity object.
 */
package com.amazon.mosaic.common.constants.components

// Top level layout parameters
object LayoutParams {

    object Gravity {
        const val CENTER = "CENTER"
        const val RIGHT = "RIGHT"
        const val LEFT = "LEFT"
        const val JUSTIFIED = "JUSTIFIED"
    }


}
