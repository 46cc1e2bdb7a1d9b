/*
 * Fixed string ids for the parts of an expander component; every value starts with "Expander_".
 */
package com.amazon.mosaic.common.constants.ids

object ExpanderComponentIds {
    const val LAYOUT_ID = "Expander_layoutId"
    const val TOGGLE_ID = "Expander_toggleId"
    const val BODY_CC_ID = "Expander_bodyCCId"
    const val COLLAPSE_BODY_CC_ID = "Expander_collapseBodyCCId"
    const val HEADER_ID = "Expander_headerId"
}
