/*
 * Keeps runtime parameter names as inlined compile-time string constants, with one Matcher value
 * in a nested object.
 */
package com.amazon.mosaic.common.constants.commands

object RuntimeParameterNames {
    const val COMMAND: String = "command"
    const val EVENT: String = "event"
    const val SHARED_SETTINGS: String = "sharedSettings"
    const val RUNTIME_PROPERTY: String = "runtimeProperty"

    object Matcher {
        const val ALL: String = "__ALL__"
    }
}
