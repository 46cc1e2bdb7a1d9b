/*
 * Evaluates addition of two operands, left before right. When supportReturnStatements is set, a
 * ReturnStatement from either side is replaced by the value it carries. A String on either side
 * then triggers concatenation, with whole numbers printed without a fraction; two numbers give a
 * Double sum, and anything else raises an error. The rules match the compound-assignment addition
 * step, but the result is returned directly rather than as a pair.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.ReturnStatement

class PlusNode(val supportReturnStatements: Boolean) : BinaryNode(4) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        var left = left.evaluate(container)

        if(supportReturnStatements) {
            if (left is ReturnStatement) {
                left = left.value
            }
        }

        var right = right.evaluate(container)

        if(supportReturnStatements) {
            if (right is ReturnStatement) {
                right = right.value
            }
        }

        if(left is String || right is String) {
            // For example, 4.0 + "px" gives "4px" and 0.5 + "s" gives "0.5s".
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

            return leftString + rightString
        }

        if(left is Number && right is Number) {
            return left.toDouble() + right.toDouble()
        }

        error("${genCharRef()}: Unable to add variables together: $left and $right")
    }
}
