/*
 * Computes the remainder of two numeric operands as a Double. A zero divisor raises an error, and
 * so does any non-numeric operand; each error starts with the node's source reference.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer

class ModuloNode : BinaryNode(3) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        val left = left.evaluate(container)
        val right = right.evaluate(container)

        if (right is Number && left is Number) {
            if(right.toDouble() == 0.0) {
                error("${genCharRef()}: Right operand is equal to 0, unable to divide by 0 so a modulus cannot be performed")
            }
            // Kotlin's Double remainder keeps the sign of the dividend, so -7 % 3 gives -1.0.
            return left.toDouble() % right.toDouble()
        }

        error("${genCharRef()}: Unable to divide variables together: $left and $right")
    }
}
