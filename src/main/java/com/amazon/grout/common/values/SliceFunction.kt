/*
 * Returns the part of a ReactiveList between two indices, where a negative index counts back from
 * the end of the list.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class SliceFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override operator fun invoke(vararg arguments: Any?): Any? {
        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.isEmpty")
        if (arguments.size != 2) {
            throw IllegalArgumentException("Expecting 2 arguments in call to slice")
        }
        val from = arguments[0].let {
            (it as? Number)?.toInt() ?: throw IllegalArgumentException("First argument to slice expected to be Number but was: $it")
        }
        // Indices from -size through size are accepted; -size maps to 0.
        if (from > instance.size || from < -instance.size) {
            throw IllegalArgumentException("Provided from to slice out of bounds: $from")
        }
        val to = arguments[1].let {
            (it as? Number)?.toInt() ?: throw IllegalArgumentException("Second argument to slice expected to be Number but was: $it")
        }
        if (to > instance.size || to < -instance.size) {
            throw IllegalArgumentException("Provided 'to' index to slice out of bounds: $to")
        }
        // With size 5, slice(-3, 5) gives start 2 and end 5, covering elements 2 to 4; the
        // end-before-start check runs only after this step, so slice(3, -1) passes as 3 to 4.
        val start = if (from < 0) from + instance.size else from
        val end = if (to < 0) to + instance.size else to
        if (end < start) {
            throw IllegalArgumentException("Provided 'to' index to slice is smaller than from: $to -> $from")
        }
        // The subList result is returned as is, not copied into a new list.
        return instance.subList(start, end)
    }
}
