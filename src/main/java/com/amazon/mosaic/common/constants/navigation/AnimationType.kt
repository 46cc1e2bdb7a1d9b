/*
 * String identifiers for navigation transitions: none, plus slide-in and slide-out variants for
 * left, right, up and down, eight in all.
 */
package com.amazon.mosaic.common.constants.navigation

object AnimationType {
    const val NONE = "none"
    const val SLIDE_IN_LEFT = "slideInLeft"
    const val SLIDE_IN_RIGHT = "slideInRight"
    const val SLIDE_IN_UP = "slideInUp"
    const val SLIDE_IN_DOWN = "slideInDown"
    const val SLIDE_OUT_LEFT = "slideOutLeft"
    const val SLIDE_OUT_RIGHT = "slideOutRight"
    const val SLIDE_OUT_UP = "slideOutUp"
    const val SLIDE_OUT_DOWN = "slideOutDown"
}
