/*
 * Implements the zero-argument asSet call. It builds a new mutable set from the list's
 * backingList, replacing each ReactiveSymbols.Pointer with the element its index names in
 * _fallbackObject.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveSymbols

class ReactiveListAsSetFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val list =
            instance ?: throw IllegalArgumentException("Instance is null, unable to call List.asSet")

        if(arguments.isNotEmpty()){
            throw IllegalArgumentException("Expecting 0 arguments in call to asSet")
        }

        // Duplicates collapse once the values enter the set; for example, [1, Pointer with index
        // 0] over a fallback of [1] yields {1}. A Pointer with no fallback becomes null.
        return list.backingList.map { item ->
            when (item) {
                // Pointers are resolved against the fallback list
                is ReactiveSymbols.Pointer -> {
                    list._fallbackObject?.let { fallback ->
                        fallback.get(item.index)
                    }
                }
                else -> item
            }
        }.toMutableSet()
    }
}
