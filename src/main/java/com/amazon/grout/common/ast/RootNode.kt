/*
 * Evaluates its children in order as a block and returns the last result produced.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer

open class RootNode : ASTNode() {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        var result: Any? = null

        for (child in children) {
            // This will short circuit if the previous if statement executed
            if (child is ElseNode && result == IfStatementTrue) {
                continue
            }

            // A break, continue or ReturnStatement from the previous child stops the block and is
            // returned unchanged to the caller.
            if (result == BreakStatement || result == ContinueStatement) {
                break
            }

            if (result is ReturnStatement) {
                break
            }

            result = child.evaluate(container)
        }

        return result
    }
}
