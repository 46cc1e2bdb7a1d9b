/*
 * Evaluates a parenthesized group by returning its only child's value with no conversion.
 */
package com.amazon.grout.common.ast.operators.unary

import com.amazon.grout.common.IContextContainer

class ParenthesesNode : UnaryNode(0) {

    override fun innerEvaluate(container: IContextContainer?): Any? {
        return item.evaluate(container)
    }

}
