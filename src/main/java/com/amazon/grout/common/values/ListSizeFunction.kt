package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * A simple InstanceFunction that will call size on the instance; it expects no arguments.
 */
class ListSizeFunction : ExpressionEvaluator.InstanceFunction<MutableList<Any?>>() {
    /**
     * Returns the list's size as an Int. Any argument is rejected before the size is read.
     */
    override fun invoke(vararg arguments: Any?): Any
            = instance?.run {
        require(arguments.isEmpty()) { "Expecting 0 arguments in call to size" }
        size
    } ?: throw IllegalArgumentException("Instance is null, unable to call List.size")
}
