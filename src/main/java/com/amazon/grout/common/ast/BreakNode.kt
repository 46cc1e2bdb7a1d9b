/*
 * Evaluates to the BreakStatement marker so enclosing loops stop iterating.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer

class BreakNode: ASTNode() {
    override fun innerEvaluate(ctx: IContextContainer?): Any? {
        return BreakStatement
    }
}
