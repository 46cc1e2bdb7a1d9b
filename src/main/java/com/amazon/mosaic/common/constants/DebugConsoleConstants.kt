/*
 * Holds internal message fragments for reporting parameter validation errors, meant to be joined
 * with names: VALIDATION_FAILED and MAX_HEIGHT_INVALID end with a space so a command name can
 * follow.
 */
package com.amazon.mosaic.common.constants

internal object DebugConsoleConstants {

    // Common error messages across multiple views
    const val VALIDATION_FAILED = "Validation failed for parameters of command "
    /**
     * The leading space lets a parameter name go before this fragment, and the trailing space lets
     * a command name follow.
     */
    const val INVALID_PERCENTAGE_VALUE = " must be within range 0 to 100 for command "
    const val INVALID_DIMENSION_VALUE = " must specify dp or % for command "
    const val INVALID_PARAMETER_FOR_COMMAND = " parameter is invalid for command "
    const val MAX_HEIGHT_INVALID = "Max height must be >= Min height for command "
}
