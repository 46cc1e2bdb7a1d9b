/*
 * Repeats the body child while the condition child evaluates to true; a non-Boolean condition ends
 * the loop.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer

class WhileNode : ASTNode() {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        val conditionalNode = children.first()
        var condition = conditionalNode.evaluate(container)

        while (condition is Boolean && condition) {
            val result = children[1].evaluate(container)

            if (result == BreakStatement) {
                break
            }

            // A ReturnStatement is passed up still wrapped; a break only ends the loop, which
            // returns null.
            if (result is ReturnStatement) {
                return result
            }

            condition = conditionalNode.evaluate(container)
        }

        return null
    }
}
