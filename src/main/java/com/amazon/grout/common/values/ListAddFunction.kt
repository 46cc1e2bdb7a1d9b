package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * A simple instance function that will call add on the provided instance
 * with the provided arguments; this will always expect the object to add to
 * be the one argument to the function.
 */
class ListAddFunction : ExpressionEvaluator.InstanceFunction<MutableList<Any?>>() {
    /**
     * Appends exactly one argument to the end. There is no indexed form, and the call yields add's
     * Boolean result.
     */
    override fun invoke(vararg arguments: Any?): Any
            = instance?.run {
        require(arguments.size == 1) { "Expecting 1 arguments in call to add" }
        add(arguments[0])
    } ?: throw IllegalArgumentException("Instance is null, unable to call List.add")
}
