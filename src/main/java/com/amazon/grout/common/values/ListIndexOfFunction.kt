package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * A simple InstanceFunction that will call indexOf on the instance with the provided argument.
 */
class ListIndexOfFunction : ExpressionEvaluator.InstanceFunction<MutableList<Any?>>() {
    /**
     * Yields -1 when the argument is absent, otherwise the first position matching by equals.
     */
    override fun invoke(vararg arguments: Any?): Any
            = instance?.run {
        require(arguments.size == 1) { "Expecting 1 arguments in call to indexOf" }
        indexOf(arguments[0])
    } ?: throw IllegalArgumentException("Instance is null, unable to call List.indexOf")
}
