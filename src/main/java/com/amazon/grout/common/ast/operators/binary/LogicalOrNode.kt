package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer

/**
 * Operands are never coerced. true || 1 returns true because right is skipped, but false || 1
 * throws at the right check.
 */
class LogicalOrNode : BinaryNode(12) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        // If left is true we can short-circuit return true.  Otherwise continue
        //  and determine what our return should be after we evaluate right.
        val left = left.evaluate(container)
        if (left is Boolean) {
            if (left == true) return true
        } else {
            throw IllegalStateException("${genCharRef()}: Unable to || variables together, left operator is not a boolean. It is: $left")
        }

        // The evaluation of the right is the return for the operator.  Check to
        //  be sure it's a Boolean since || only works on Booleans.
        val right = right.evaluate(container)
        if (right is Boolean) {
            return right
        } else {
            throw IllegalStateException("${genCharRef()}: Unable to || variables together: $left and $right")
        }
    }
}
