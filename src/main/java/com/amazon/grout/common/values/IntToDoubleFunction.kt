/*
 * Converts the Long receiver to a Double, after rejecting a null receiver or any arguments.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class IntToDoubleFunction : ExpressionEvaluator.InstanceFunction<Long>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val self = instance
            ?: throw IllegalArgumentException("Instance is null, unable to call Int.toDouble")

        if (arguments.isNotEmpty()) {
            throw IllegalArgumentException("Expecting 0 arguments in call to toDouble")
        }

        // Values beyond 2^53 in magnitude can round, for example 9007199254740993 becomes
        // 9007199254740992.0.
        return self.toDouble()
    }
}
