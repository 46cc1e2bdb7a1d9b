/*
 * Evaluates its first child in the caller's context and returns that result unchanged.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer

class ElseNode: ASTNode() {
    override fun innerEvaluate(ctx: IContextContainer?): Any? {
        return children.first().evaluate(ctx)
    }
}
