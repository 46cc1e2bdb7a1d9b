/*
 * Overwrites a range of the target array in place with one value and returns null. The arguments
 * are the value, an inclusive from and an exclusive to.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class FillInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.fill")
        require(arguments.size == 3) { "Expecting 3 arguments in call to fill" }
        val value = arguments[0]
        val fromArgument = arguments[1]
        require(fromArgument is Number) { "Second argument to fill expected to be Int but was: $fromArgument" }
        val from = fromArgument.toInt()
        // Both bounds are checked against -size through size before conversion, so the fill call
        // below never receives a bound outside the array.
        require(from <= target.size && from >= -target.size) { "Provided from to fill out of bounds: $from" }
        val toArgument = arguments[2]
        require(toArgument is Number) { "Third argument to fill expected to be Int but was: $toArgument" }
        val to = toArgument.toInt()
        require(to <= target.size && to >= -target.size) { "Provided 'to' index to fill out of bounds: $to" }
        // Negative bounds count from the end. For a size-4 array, from -2 and to 4 give start 2
        // and end 4, so slots 2 and 3 are written; equal bounds write nothing.
        val start = if (from < 0) from + target.size else from
        val end = if (to < 0) to + target.size else to
        require(end >= start) { "Provided 'to' index to fill is smaller than from: $to -> $from" }
        target.fill(value, start, end)
        return null
    }
}
