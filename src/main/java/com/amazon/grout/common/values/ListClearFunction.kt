package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * A InstanceFunction that will call clear on the instance; it expects no arguments.
 */
class ListClearFunction : ExpressionEvaluator.InstanceFunction<MutableList<Any?>>() {
    /**
     * clear returns Unit, which is non-null, so the elvis branch is taken only when instance is
     * null.
     */
    override fun invoke(vararg arguments: Any?): Any
            = instance?.run {
        require(arguments.isEmpty()) { "Expecting 0 arguments in call to clear" }
        clear()
    } ?: throw IllegalArgumentException("Instance is null, unable to call List.clear")
}
