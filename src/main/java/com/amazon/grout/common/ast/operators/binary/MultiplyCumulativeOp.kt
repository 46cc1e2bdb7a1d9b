/*
 * Multiplication step for compound assignment: two numbers give their Double product as the value
 * to store, paired with a null expression result, and any other operands raise an error.
 */
package com.amazon.grout.common.ast.operators.binary

object MultiplyCumulativeOp : SetNode.CumulativeOp{
    override fun invoke(
        left: Any?,
        right: Any?,
        errorPrefix: String
    ): Pair<Any?, Any?>? {
        if(left is Number && right is Number) {
            return (left.toDouble() * right.toDouble()) to null
        }

        error("$errorPrefix: Unable to multiply variables together: $left and $right")
    }

}
