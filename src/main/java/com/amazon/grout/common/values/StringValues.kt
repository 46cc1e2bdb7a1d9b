/*
 * Supplies the string built-ins as ExpressionEvaluator.Function values keyed by name. Each entry
 * checks its argument count and types with require before doing any work, so a wrong call throws
 * IllegalArgumentException, and otherwise returns a plain Kotlin value.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

object StringValues {

    @JvmField
    val MAP_2: Map<String, Any> = mapOf(
        "length" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to length" }
            val firstArgument = it[0]
            require(firstArgument is String) { "Expected first argument to length to be a String but was: $firstArgument" }
            return@Function firstArgument.length
        },
        "slice" to ExpressionEvaluator.Function {
            // Arguments are the string, a start index and an optional end index; any Number is
            // truncated with toInt.
            require(it.size in 2..3) { "Expected 2 - 3 arguments for call to slice" }
            val firstArgument = it[0]
            require(firstArgument is String) { "Expected first argument to slice to be a String but was: $firstArgument" }
            val secondArgument = it[1]
            require(secondArgument is Number) { "Expected second argument to slice to be a Int but was: $secondArgument" }
            // Without an end index the slice runs to the last character (inclusive range)
            val thirdArgument = if (it.size > 2) it[2] else firstArgument.length - 1
            require(thirdArgument is Number) { "Expected third argument to slice to be a Int but was: $thirdArgument" }
            // Both bounds are inclusive: slice("hello", 1, 3) gives "ell", and an empty string
            // with no end gives the empty range 0..-1 and so "".
            return@Function firstArgument.slice(IntRange(secondArgument.toInt(), thirdArgument.toInt()))
        },
        "toLowerCase" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to toLowerCase" }
            val firstArgument = it[0]
            require(firstArgument is String) { "Expected first argument to toLowerCase to be a String but was: $firstArgument" }
            // lowercase() and uppercase() use the invariant locale, so results don't vary with the
            // system locale.
            return@Function firstArgument.lowercase()
        },
        "toUpperCase" to ExpressionEvaluator.Function {
            require(it.size == 1) { "Expected 1 argument for call to toUpperCase" }
            val firstArgument = it[0]
            require(firstArgument is String) { "Expected first argument to toUpperCase to be a String but was: $firstArgument" }
            return@Function firstArgument.uppercase()
        }
    )

}
