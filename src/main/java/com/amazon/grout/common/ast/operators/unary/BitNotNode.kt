/*
 * Evaluates bitwise-not on its operand, rejecting non-numbers and fractional values such as 2.5
 * before inverting.
 */
package com.amazon.grout.common.ast.operators.unary

import com.amazon.grout.common.IContextContainer

class BitNotNode : UnaryNode(2) {

    override fun innerEvaluate(container: IContextContainer?): Any? {
        val item = item.evaluate(container)
        item as? Number ?: throw IllegalStateException("${genCharRef()}: Expected number argument for operator '~'")

        if( item.toDouble() % 1 != 0.0 ){ // If item is not integral
            throw IllegalStateException("${genCharRef()}: Unable to ~ variable: $item")
        }

        // Inverts every bit of the Long, so 5 becomes -6 and 0 becomes -1.
        return item.toLong().inv()
    }

}
