/*
 * Control-flow singleton that renders as the text null when converted to a string.
 */
package com.amazon.grout.common.ast

object OptionalNull: ControlFlowState() {
    override fun toString(): String {
        return "null"
    }
}
