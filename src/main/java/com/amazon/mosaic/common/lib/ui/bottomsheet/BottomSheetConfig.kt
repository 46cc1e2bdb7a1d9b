/*
 * Mutable bottom-sheet settings: height strings and body, with max height defaulting to "100%" and
 * not sticky.
 */
package com.amazon.mosaic.common.lib.ui.bottomsheet

data class BottomSheetConfig(
    var minHeight: String = "",
    var launchHeight: String = "",
    var body: String = "",
    var maxHeight: String = "100%",
    var sticky: Boolean = false
)
