/*
 * Equality operator of the expression tree: it evaluates both operands and compares them, numbers
 * by their double value and anything else with equals, so 1 equals 1.0.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer

class EqualsNode : BinaryNode(7) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        val left = left.evaluate(container);
        val right = right.evaluate(container);

        if(left is Number && right is Number) {
            return left.toDouble() == right.toDouble()
        }
        // Kotlin's == here also treats two nulls as equal.
        return left == right;
    }
}
