/*
 * Combines values with bitwise OR for compound assignment, e.g. 5 and 2 give 7; both must be whole
 * numbers.
 */
package com.amazon.grout.common.ast.operators.binary

object BitwiseOrCumulativeOp : SetNode.CumulativeOp {
    override fun invoke(currentValue: Any?, nextValue: Any?, errorPrefix: String): Pair<Any?, Any?> {
        if (currentValue !is Number || nextValue !is Number || currentValue.toDouble() % 1 != 0.0 || nextValue.toDouble() % 1 != 0.0)  {
            throw IllegalStateException("$errorPrefix: Unable to | variables together: $currentValue and $nextValue")
        }

        // The pair's second element is left null.
        return Pair(currentValue.toLong() or nextValue.toLong(), null)
    }
}
