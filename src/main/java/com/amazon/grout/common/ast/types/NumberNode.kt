/*
 * This numeric literal returns its stored number, keeping the boxed type for common kinds.
 */
package com.amazon.grout.common.ast.types

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.ASTNode

class NumberNode(
    val number: Number
) : ASTNode() {

    override fun innerEvaluate(container: IContextContainer?): Any? {
        // Int, Double, Float, Long and Short keep their type. Any other Number, such as a Byte 7,
        // becomes a Double, 7.0.
        return when (number) {
            is Int -> number.toInt()
            is Double -> number.toDouble()
            is Float -> number.toFloat()
            is Long -> number.toLong()
            is Short -> number.toShort()
            else -> number.toDouble()
        }
    }

}
