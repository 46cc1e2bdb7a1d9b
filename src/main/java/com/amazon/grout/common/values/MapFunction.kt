/*
 * Builds a new list by calling the given evaluator function once per element, in list order.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class MapFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override operator fun invoke(vararg arguments: Any?): Any? {
        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.map")
        val function = arguments[0] as ExpressionEvaluator.Function

        return mutableListOf<Any?>().apply {
            // The function receives the element and then its index, so the first call gets
            // (element, 0).
            instance.forEachIndexed { index, it ->
                add(function(it, index))
            }
        }
    }
}
