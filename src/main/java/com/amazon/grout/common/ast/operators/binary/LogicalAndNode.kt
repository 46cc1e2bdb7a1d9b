package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer

/**
 * Operands are never coerced, so 1 && true throws at the left check. false && 1 returns false
 * because right is never evaluated.
 */
class LogicalAndNode : BinaryNode(11) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        // If left is false we can short-circuit return false.  Otherwise continue
        //  and determine what our return should be after we evaluate right.
        val left = left.evaluate(container)
        if (left is Boolean) {
            if (left == false) return false
        } else {
            throw IllegalStateException("${genCharRef()}: Unable to && variables together, left operator is not a boolean. It is: $left")
        }

        // The evaluation of the right is the return for the operator.  Check to
        //  be sure it's a Boolean since && only works on Booleans.
        val right = right.evaluate(container)
        if (right is Boolean) {
            return right
        } else {
            throw IllegalStateException("${genCharRef()}: Unable to && variables together: $left and $right")
        }
    }
}
