/*
 * Evaluates logical not on the operand, which must evaluate to a Boolean. Null or any other type
 * raises an error.
 */
package com.amazon.grout.common.ast.operators.unary

import com.amazon.grout.common.IContextContainer

class NotNode : UnaryNode(2) {

    override fun innerEvaluate(container: IContextContainer?): Any? {
        val item = item.evaluate(container)
        item as? Boolean ?: throw IllegalStateException("${genCharRef()}: Expected boolean argument for the '!' operator : $item")
        return !item
    }

}
