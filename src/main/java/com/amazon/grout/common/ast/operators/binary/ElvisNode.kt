/*
 * Returns the left value unless it is null or OptionalNull; only in that case is the right side
 * evaluated and returned.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.OptionalNull

class ElvisNode : BinaryNode(20) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        val left = left.evaluate(container)
        return if (left == null || left == OptionalNull) {
            right.evaluate(container)
        } else {
            left
        }
    }
}
