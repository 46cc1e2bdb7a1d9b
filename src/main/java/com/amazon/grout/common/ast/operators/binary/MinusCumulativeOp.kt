/*
 * Subtraction step for compound assignment, applied to two Numbers. The result is their difference
 * as a Double, e.g. 5 and 3 give 2.0, and the second element of the pair is always null.
 */
package com.amazon.grout.common.ast.operators.binary

/**
 * The runtime behavior of a minus operator.
 */
object MinusCumulativeOp : SetNode.CumulativeOp {
    override fun invoke(leftValue: Any?, rightValue: Any?, errorPrefix: String): Pair<Any, Any?> {
        if (leftValue !is Number || rightValue !is Number) {
            throw IllegalStateException("$errorPrefix: Unable to minus variables together: $leftValue and $rightValue")
        }
        return Pair(leftValue.toDouble() - rightValue.toDouble(), null)
    }
}
