/*
 * String constants naming two audio types, each value spelled the same as its constant name.
 */
package com.amazon.mosaic.common.constants.components

object AudioTypes {
    const val RESOURCE = "RESOURCE"
    const val NOTIFICATION = "NOTIFICATION"
}
