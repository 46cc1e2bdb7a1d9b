/*
 * Evaluates to the ContinueStatement marker, which IfNode passes up to its parent.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer

class ContinueNode: ASTNode() {
    override fun innerEvaluate(ctx: IContextContainer?): Any? {
        return ContinueStatement
    }
}
