/*
 * Divides the current value by the next for compound assignment, always in Double, so 7 and 2 give
 * 3.5.
 */
package com.amazon.grout.common.ast.operators.binary

object DivideCumulativeOp : SetNode.CumulativeOp {
    override fun invoke(currentValue: Any?, nextValue: Any?, errorPrefix: String): Pair<Any?, Any?> {
        if (currentValue !is Number || nextValue !is Number) {
            throw IllegalStateException("$errorPrefix: Unable to divide variables together: $currentValue and $nextValue")
        }

        // A zero divisor, including 0.0 or -0.0, throws instead of yielding infinity or NaN.
        if (nextValue.toDouble() == 0.0) {
            throw IllegalStateException("$errorPrefix: Right operand is equal to 0, unable to divide by 0")
        }

        return Pair(currentValue.toDouble() / nextValue.toDouble(), null)
    }
}
