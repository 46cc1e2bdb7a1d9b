/*
 * Evaluates both operands and tests left <= right. The Boolean and String branches compute this as
 * right >= left, which gives the same answer. Numbers are widened to Double, and mismatched or
 * unsupported operand types throw.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer

class LessEqualsNode : BinaryNode(6) {

    override fun innerEvaluate(container: IContextContainer?): Any? {
        val left = left.evaluate(container)
        val right = right.evaluate(container)
        if (left is Boolean && right is Boolean) {
            // return true iff right is >= left
            return right >= left
        } else if (left is String && right is String) {
            // return true iff right is >= left
            return right >= left
        } else if (left is Number && right is Number) {
            // E.g. 2 <= 2.0 is true because both widen to 2.0.
            return left.toDouble() <= right.toDouble()
        } else {
            throw IllegalStateException("${genCharRef()}: Unable to compare variables together using '<=', variable are: $left and $right")
        }
    }
}
