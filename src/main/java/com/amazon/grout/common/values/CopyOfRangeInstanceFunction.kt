/*
 * Copies a slice of the target array into a new array and leaves the original unchanged. The from
 * bound is inclusive, the to bound exclusive, and either may be negative to count from the end.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class CopyOfRangeInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.copyOfRange")
        require(arguments.size == 2) { "Expecting 2 arguments in call to copyOfRange" }
        val fromArgument = arguments[0]
        require(fromArgument is Number) { "First argument to copyOfRange expected to be Int but was: $fromArgument" }
        val from = fromArgument.toInt()
        // Each bound may run from -size to size, and size itself is allowed, so an empty slice at
        // the end is possible. Number.toInt truncates fractions, so 1.9 becomes 1.
        require(from <= target.size && from >= -target.size) { "Provided from to copyOfRange out of bounds: $from" }
        val toArgument = arguments[1]
        require(toArgument is Number) { "Second argument to copyOfRange expected to be Int but was: $toArgument" }
        val to = toArgument.toInt()
        require(to <= target.size && to >= -target.size) { "Provided 'to' index to copyOfRange out of bounds: $to" }
        // A negative bound has the size added to it. For a size-5 array, from -3 and to 5 give
        // start 2 and end 5, which copies elements 2, 3 and 4.
        val start = if (from < 0) from + target.size else from
        val end = if (to < 0) to + target.size else to
        require(end >= start) { "Provided 'to' index to copyOfRange is smaller than from: $to -> $from" }
        return target.copyOfRange(start, end)
    }
}
