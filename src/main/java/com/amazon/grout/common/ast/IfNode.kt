/*
 * Evaluates a Boolean condition and runs the block when true, reporting the outcome as
 * IfStatementTrue or IfStatementFalse.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer

class IfNode: ASTNode() {
    override fun innerEvaluate(ctx: IContextContainer?): Any?{
        val condition = children[0]
        val res = condition.evaluate(ctx)
        if (res !is Boolean) throw IllegalArgumentException("${genCharRef()}: Evaluation in if statement is not a boolean")
        if (res) {
            val block = children[1].evaluate(ctx)
            // Loop and return markers pass through so enclosing loops and functions still see
            // them.
            if (block === BreakStatement || block === ContinueStatement || block is ReturnStatement) return block
            return IfStatementTrue
        }
        return IfStatementFalse
    }
}
