/*
 * Finds the first position in a ReactiveList whose entry equals the argument, returning -1 when
 * none does.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveSymbols

class IndexOfFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override operator fun invoke(vararg arguments: Any?): Any? {
        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.indexOf")
        if (arguments.size != 1) {
            throw IllegalArgumentException("Expecting 1 arguments in call to indexOf")
        }
        val lookingFor = arguments[0]
        for ((index, it) in instance.backingList.withIndex()) {
            var item = it
            // Pointer entries are resolved through the fallback list at their index before
            // comparing; with no fallback list the entry compares as null, so indexOf(null) can
            // match it.
            if (item is ReactiveSymbols.Pointer) {
                item = (instance._fallbackObject as ReactiveList?)?.get(item.index)
            }
            if (lookingFor == item) {
                return index
            }
        }
        return -1
    }
}
