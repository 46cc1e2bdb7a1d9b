/*
 * Supplies prefix '--' to SetNode, returning the operand minus one in both pair slots, so 5 gives
 * (4.0, 4.0).
 */
package com.amazon.grout.common.ast.operators.unary

import com.amazon.grout.common.ast.operators.binary.SetNode

object DecrementPrefixCumulativeOp : SetNode.CumulativeOp {
    override operator fun invoke(value: Any?, other: Any?, errorPrefix: String) : Pair<Any?,Any?> {
        value as? Number
            ?: throw IllegalStateException("$errorPrefix: Expected number argument for operator '--'")

        // Converting through Double makes every result a Double, even for Int input.
        val newValue = value.toDouble() - 1

        return newValue to newValue // cumulative value, value to assign
    }
}
