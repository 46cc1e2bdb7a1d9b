/*
 * Builds the method table for immutable arrays in scripts. Read-only methods are reused by key
 * from ArrayBaseValues.MAP_2, while set, fill, reverse and shuffle are bound to factories whose
 * functions always throw ScriptMutabilityException.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * Needed for the cast at the end of the map, since each lookup into MAP_2 yields a nullable
 * factory.
 */
@Suppress("UNCHECKED_CAST")
object ImmutableArrayBaseValues {

    val MAP: Map<String, ExpressionEvaluator.InstanceFunctionFactory<Array<Any?>>> = mapOf(
        "isEmpty" to ArrayBaseValues.MAP_2["isEmpty"],
        "size" to ArrayBaseValues.MAP_2["size"],
        "get" to ArrayBaseValues.MAP_2["get"],
        "asList" to ArrayBaseValues.MAP_2["asList"],
        "indexOf" to ArrayBaseValues.MAP_2["indexOf"],
        "copyOfRange" to ArrayBaseValues.MAP_2["copyOfRange"],
        "set" to object : ExpressionEvaluator.InstanceFunctionFactory<Array<Any?>> {
            // Each mutator factory returns a new throwing function per invoke, so no state is
            // shared between calls.
            override fun invoke(): ExpressionEvaluator.InstanceFunction<Array<Any?>> {
                return ImmutableArraySetFunction()
            }
        },
        "fill" to object : ExpressionEvaluator.InstanceFunctionFactory<Array<Any?>> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<Array<Any?>> {
                return ImmutableArrayFillFunction()
            }
        },
        "reverse" to object : ExpressionEvaluator.InstanceFunctionFactory<Array<Any?>> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<Array<Any?>> {
                return ImmutableArrayReverseFunction()
            }
        },
        "shuffle" to object : ExpressionEvaluator.InstanceFunctionFactory<Array<Any?>> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<Array<Any?>> {
                return ImmutableArrayShuffleFunction()
            }
        },
    ) as Map<String, ExpressionEvaluator.InstanceFunctionFactory<Array<Any?>>>

}
