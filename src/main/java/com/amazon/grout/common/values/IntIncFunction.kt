/*
 * Returns the Long receiver plus one, after rejecting a null receiver or any arguments; for
 * example 41 gives 42.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class IntIncFunction : ExpressionEvaluator.InstanceFunction<Long>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val self = instance
            ?: throw IllegalArgumentException("Instance is null, unable to call Int.inc")

        if (arguments.isNotEmpty()) {
            throw IllegalArgumentException("Expecting 0 arguments in call to inc")
        }

        // Plain Long addition, so Long.MAX_VALUE wraps to Long.MIN_VALUE.
        return self + 1L
    }
}
