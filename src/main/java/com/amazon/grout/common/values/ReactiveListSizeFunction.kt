/*
 * Implements the zero-argument size call for a ReactiveList receiver, rejecting a null instance or
 * any arguments.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class ReactiveListSizeFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>()  {
    override fun invoke(vararg arguments: Any?): Any? {
        val list =
            instance
                ?: throw IllegalArgumentException(
                    "Instance is null, unable to call List.size"
                )

        if (arguments.isNotEmpty()) {
            throw IllegalArgumentException("Expecting 0 arguments in call to size")
        }

        // This reads the same size property that get, set and removeAt use for their bounds
        // checks.
        return list.size
    }
}
