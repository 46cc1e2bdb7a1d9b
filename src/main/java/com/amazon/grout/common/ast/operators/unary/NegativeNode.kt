/*
 * Evaluates unary minus on a numeric operand. Any other value, including null, raises an error.
 */
package com.amazon.grout.common.ast.operators.unary

import com.amazon.grout.common.IContextContainer

class NegativeNode : UnaryNode(2) {

    override fun innerEvaluate(container: IContextContainer?): Any? {
        val item = item.evaluate(container)
        item as? Number ?: throw IllegalStateException("${genCharRef()}: Unable to transform into negative number : $item")
        // This always yields a Double, so an Int 3 becomes -3.0.
        return item.toDouble() * -1
    }

}
