package com.amazon.mosaic.android.components.utils

import androidx.core.text.TextDirectionHeuristicCompat
import androidx.core.text.TextDirectionHeuristicsCompat

/*
 * Get a string with the BiDi marks around it for the given content direction.
 * This method returns a copy of the string with Unicode BIDI isolate marks
 * around the string based on the BiDi level of the string.
 */
fun String.stringWithBidiIsolate(
    heuristic: TextDirectionHeuristicCompat
): String {
    // The whole string sets the direction: RTL gets RLI (U+2067), anything else LRI (U+2066). Both
    // are closed by PDI (U+2069), so the result is two characters longer.
    val bidiMarkers = heuristic
        .isRtl(this, 0, length) // detect the BiDi level for the input string
        .let { isRtl -> if (isRtl) "\u2067" else "\u2066" } // map BiDi level to corresponding Unicode mark

    //wrap the string with bidi marks
    return "$bidiMarkers$this${"\u2069"}"
}
