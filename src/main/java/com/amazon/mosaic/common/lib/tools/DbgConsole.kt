/*
 * Sends each message as a "sendDebugMessage" command to a component the configured factory creates
 * for "DebugConsole", with level 0 for e, 1 for w, 2 for i and 3 for v.
 */
package com.amazon.mosaic.common.lib.tools

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface

internal object DbgConsole   {
    /**
     * Created on first use; if the factory returns null, every message is dropped.
     */
    private val debugConsole: ComponentInterface<*>? by lazy {
        Mosaic.config.componentFactory.create("DebugConsole")
    }

    fun e(message: String) {
        sendMessage(message, 0)
    }

    fun i(message: String) {
        sendMessage(message, 2)
    }

    fun sendMessage(message: String, i: Int) {
        debugConsole?.executeCommand(
            Command.create("sendDebugMessage",
                mapOf(
                    "target" to DbgConsole::class.toString(),
                    "message" to message,
                    "level" to i)
            )
        )
    }

    fun v(message: String) {
        sendMessage(message, 3)
    }

    fun w(message: String) {
        sendMessage(message, 1)
    }
}
