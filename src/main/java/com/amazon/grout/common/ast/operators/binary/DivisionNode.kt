/*
 * Divides left by right in Double arithmetic, so 7 / 2 gives 3.5 rather than 3; non-number
 * operands throw.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer

class DivisionNode : BinaryNode(3) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        val left = left.evaluate(container)
        val right = right.evaluate(container)

        if (right !is Number || left !is Number) {
            throw IllegalStateException("${genCharRef()}: Unable to divide variables together: $left and $right")
        }

        // Division by zero is rejected here rather than returning infinity or NaN.
        if (right.toDouble() == 0.0) {
            throw IllegalStateException("${genCharRef()}: Right operand is equal to 0, unable to divide by 0")
        }

        return left.toDouble() / right.toDouble()
    }
}
