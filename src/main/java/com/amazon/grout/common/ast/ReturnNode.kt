/*
 * Evaluates a return expression, wrapping its first child's value, or null when there is none, in
 * a ReturnStatement.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer

class ReturnNode : ASTNode() {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        return if (children.size > 0) {
            ReturnStatement(children[0].evaluate(container))
        } else {
            ReturnStatement(null)
        }
    }
}
