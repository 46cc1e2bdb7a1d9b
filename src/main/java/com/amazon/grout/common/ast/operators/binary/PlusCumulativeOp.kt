/*
 * Addition step for compound assignment. If either side is a String the two are concatenated;
 * otherwise two numbers are summed as Doubles. The value to store is paired with a null expression
 * result, and any other pairing raises an error.
 */
package com.amazon.grout.common.ast.operators.binary

object PlusCumulativeOp : SetNode.CumulativeOp{
    override fun invoke(
        left: Any?,
        right: Any?,
        errorPrefix: String
    ): Pair<Any?, Any?>? {
        if(left is String || right is String) {
            // Whole-number values drop the fraction, so 3.0 with "x" gives "3x" while 2.5 stays
            // "2.5"; a null side becomes "null".
            val leftString = if(left is Number) {
                if(left.toDouble() % 1 == 0.0) {
                    left.toLong().toString()
                }
                else {
                    left.toString()
                }
            }
            else {
                left.toString()
            }

            val rightString = if(right is Number) {
                if(right.toDouble() % 1 == 0.0) {
                    right.toLong().toString()
                }
                else {
                    right.toString()
                }
            }
            else {
                right.toString()
            }

            return (leftString + rightString) to null
        }

        if(left is Number && right is Number) {
            return (left.toDouble() + right.toDouble()) to null
        }

        error("$errorPrefix: Unable to add variables together: $left and $right")
    }

}
