/*
 * Implements inc for a Double receiver. It accepts no call arguments, returns the bound instance
 * plus 1.0, and throws when no instance is set.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class DoubleIncFunction : ExpressionEvaluator.InstanceFunction<Double>(minArgumentCount = 1) {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Double.inc")

        if (arguments.isNotEmpty())
            throw IllegalArgumentException("Expecting 0 arguments in call to inc")

        return instance + 1.0
        }
}
