/*
 * Integer codes distinguishing single selection (0) from multiple selection (1).
 */
package com.amazon.mosaic.common.constants.types

object SelectionType {
    const val SINGLE_SELECTION = 0
    const val MULTI_SELECTION = 1
}
