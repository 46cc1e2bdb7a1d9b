/*
 * Evaluates both operands and ANDs them as Longs, e.g. 12 & 10 gives 8; non-number or fractional
 * operands such as 1.5 throw.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer

class BitwiseAndNode : BinaryNode(8) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        val left = left.evaluate(container)
        val right = right.evaluate(container)

        if (left !is Number || right !is Number || left.toDouble() % 1 != 0.0 || right.toDouble() % 1 != 0.0) {
            throw IllegalStateException("${genCharRef()}: Unable to & variables together: $left and $right")
        }

        // The result is always a Long, even for Int operands.
        return left.toLong() and right.toLong()
    }
}
