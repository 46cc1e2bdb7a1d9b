/*
 * Provides the array helpers indexOf, range and slice as named ExpressionEvaluator.Function
 * objects that take their operands positionally through varargs. indexOf and slice first unwrap an
 * ImmutableArray to its source and then branch on whether that source is a List or an Array. range
 * builds a new list of Ints instead. Each function checks its argument count and types first and
 * throws IllegalArgumentException with a message naming the function.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.mutability.ImmutableArray

object ArrayValues {
    @JvmField
    val MAP_2 = mapOf<String, Any>(
        "indexOf" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any {
                if (arguments.size != 2)
                    throw IllegalArgumentException("Expected 2 arguments for call to indexOf")

                val immutableParentCollection = arguments[0]
                // Unwrapping lets the same List and Array branches below serve both raw
                // collections and ImmutableArray wrappers; any other input reaches the error at
                // the end.
                val collection = if (immutableParentCollection is ImmutableArray<*>) immutableParentCollection.source else immutableParentCollection

                val isList = collection is List<*>
                if (isList || collection is Array<*>) {
                    val value = arguments[1]

                    // Matches by equality and returns the first matching position, or -1 when
                    // absent, e.g. indexOf([5, 7, 7], 7) gives 1.
                    val output = if (isList) {
                        (collection as List<Any?>).indexOf(value)
                    } else if (collection is Array<*>) {
                        (collection as Array<out Any?>).indexOf(value)
                    } else throw IllegalStateException("Unreachable")

                    return output
                } else throw IllegalArgumentException("Expected first argument to indexOf to be a List or Array but was: $collection")
            }
        },

        "range" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any {
                if (arguments.isEmpty() || arguments.size > 3)
                    throw IllegalArgumentException("Expected 1 - 3 arguments for call to range")
                // With one argument that argument is the upper bound and the start defaults to 0;
                // with two or three arguments the first one is the start.
                val first = if (arguments.size >= 2) arguments[0] else 0

                if (first !is Number)
                    throw IllegalArgumentException("Expected first argument to range to be an Int but was: $first")

                // toInt truncates a non-integral number, so 2.9 becomes 2.
                val from = first.toInt()

                val second = if (arguments.size >= 2) arguments[1] else arguments[0]

                if (second !is Number)
                    throw IllegalArgumentException("Expected second argument to range to be an Int but was: $second")
                val to = second.toInt()

                val third = if (arguments.size > 2) arguments[2] else 1
                if(third !is Number)
                    throw IllegalArgumentException("Expected third argument to range to be an Int but was: $third")
                val step = third.toInt()

                // Both bounds are inclusive, so range(3) yields [0, 1, 2, 3] and range(1, 7, 3)
                // yields [1, 4, 7]; from greater than to yields an empty list, and step throws
                // IllegalArgumentException unless the step is positive.
                return (from .. to).step(step).toList()
            }
        },

        "slice" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any {
                if (arguments.size < 2 || arguments.size > 3)
                    throw IllegalArgumentException("Expected 2 - 3 arguments for call to slice")

                val immutableParentInput = arguments[0]
                val input = if (immutableParentInput is ImmutableArray<*>) immutableParentInput.source else immutableParentInput

                if (input is List<*> || input is Array<*>) {
                    val inputSize =
                        if (input is List<*>) input.size else
                            if (input is Array<*>) input.size else
                                throw IllegalStateException("Unreachable")

                    val firstFlexibleIndex = arguments[1]
                    if (firstFlexibleIndex !is Number)
                        throw IllegalArgumentException("Expected second argument to slice to be an Int but was: $firstFlexibleIndex")
                    var firstIndex = firstFlexibleIndex.toInt()
                    // A negative index counts from the end by adding the size once, e.g. -2 on a
                    // 5-element input becomes 3.
                    if (firstIndex < 0) {
                        if (input is List<*>) firstIndex += inputSize
                        else if (input is Array<*>) firstIndex += inputSize
                    }

                    // Without a third argument the slice runs to the last element, since the end
                    // index is inclusive.
                    val lastFlexibleIndex = if (arguments.size > 2) arguments[2] else inputSize - 1
                    if (lastFlexibleIndex !is Number)
                        throw IllegalArgumentException("Expected third argument to slice to be an Int but was: $lastFlexibleIndex")
                    var lastIndex = lastFlexibleIndex.toInt()
                    if (lastIndex < 0) {
                        if (input is List<*>) lastIndex += inputSize
                        else if (input is Array<*>) lastIndex += inputSize
                    }

                    // For a 5-element list, slice(list, 1, -2) turns -2 into 3 and returns
                    // elements 1 through 3, while first 4 and last 2 form an empty range and
                    // return an empty list.
                    return if (input is List<*>) {
                        // todo - optimization, re-use the rows from when the immutable object was created rather than instantiating a new list
                        val output = if (IntRange(firstIndex, lastIndex).isEmpty()) emptyList<Any?>()
                        else input.subList(IntRange(firstIndex, lastIndex).first, IntRange(firstIndex, lastIndex).last + 1).toList()
                        output
                    } else if (input is Array<*>) {
                        // todo - optimization, re-use the rows from when the immutable object was created rather than instantiating a new array
                        val output = input.sliceArray(IntRange(firstIndex, lastIndex))
                        // When input is an Array, the parent is either that raw Array or an
                        // ImmutableArray that was unwrapped, so a wrapped input gets a wrapped
                        // result and a raw one stays raw.
                        if (immutableParentInput is Array<*>) output else ImmutableArray(output)
                    } else throw IllegalStateException("Unreachable")
                } else throw IllegalArgumentException("Expected first argument to slice to be a List or Array but was: $input")
            }
        }
    )
}
