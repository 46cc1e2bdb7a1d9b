/*
 * Reports whether the target array has no elements and returns a Boolean. It rejects any argument
 * and throws when no instance is set.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class IsEmptyInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.isEmpty")
        require(arguments.isEmpty()) { "Expecting 0 arguments in call to isEmpty" }
        return target.isEmpty()
    }
}
