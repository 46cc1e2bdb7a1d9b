/*
 * Implements contains(value) for a ReactiveList receiver by scanning backingList directly. Each
 * ReactiveSymbols.Pointer is resolved through _fallbackObject before it is compared.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveSymbols

class ReactiveListContainsFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>()  {
    override fun invoke(vararg arguments: Any?): Any? {
        val list =
            instance ?: throw IllegalArgumentException(
                "Instance is null, unable to call List.contains"
            )

        if(arguments.size != 1) {
            throw IllegalArgumentException("Expecting 1 arguments in call to contains")
        }

        var compareValue = arguments[0]

        // The scan stops at the first match and compares with ==, so equals decides. A null
        // argument also matches a Pointer when there is no fallback, since that Pointer resolves
        // to null.
        return list.backingList.any { value ->
            val curr = when (value) {
                // Pointers are resolved against the fallback list
                is ReactiveSymbols.Pointer -> {
                    list._fallbackObject?.let { fallback ->
                        fallback[value.index]
                    }
                }

                else -> value
            }

            compareValue == curr
        }
    }
}
