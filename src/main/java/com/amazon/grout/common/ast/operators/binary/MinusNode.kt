/*
 * Subtracts two evaluated Numbers after widening both to Double, so 7 and 2 yield 5.0. A
 * non-Number on either side throws, naming both values.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer

class MinusNode : BinaryNode(4) {

    override fun innerEvaluate(container: IContextContainer?): Any? {
        val left = left.evaluate(container)
        val right = right.evaluate(container)
        if (left !is Number || right !is Number) {
            throw IllegalStateException("${genCharRef()}: Unable to minus variables together: $left and $right")
        }
        return left.toDouble() - right.toDouble()
    }
}
