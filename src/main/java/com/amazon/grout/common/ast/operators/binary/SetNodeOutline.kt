/*
 * Builds an error message by appending the node's source reference and then msg to the builder.
 */
package com.amazon.grout.common.ast.operators.binary

object SetNodeOutline {
    fun appendNodeMessage(node: SetNode, builder: StringBuilder, msg: String) : String {
        builder.append(node.genCharRef())
        builder.append(msg)
        return builder.toString()
    }
}
