package com.amazon.mosaic.common.constants.bidi

/** Unicode bidirectional controls */
internal object UnicodeControls {
    // UNICODE_LTR = LRI Unicode character
    const val LTR_ISOLATE = "\u2066"
    //  UNICODE_RTL = RLI Unicode character
    const val RTL_ISOLATE = "\u2067"
    //  UNICODE_FSI = FSI Unicode character
    const val FIRST_STRONG_ISOLATE = "\u2068"
    //  UNICODE_PDI = PDI Unicode character
    const val POP_ISOLATE = "\u2069"
}
