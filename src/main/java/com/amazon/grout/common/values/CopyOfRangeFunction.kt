/*
 * Copies a half-open index range of a ReactiveList into a new plain mutable list. Both bounds are
 * checked before any element is read, so a bad call throws IllegalArgumentException and copies
 * nothing.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class CopyOfRangeFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override operator fun invoke(vararg arguments: Any?): Any? {
        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.copyOfRange")
        if (arguments.size != 2) {
            throw IllegalArgumentException("Expecting 2 arguments in call to copyOfRange")
        }
        // Any Number is accepted and truncated by toInt, so 1.9 becomes index 1.
        val from = arguments[0].let {
            (it as? Number)?.toInt() ?: throw IllegalArgumentException("First argument to copyOfRange expected to be Number but was: $it")
        }
        // Bounds run from 0 through size inclusive because the end of the range is exclusive.
        if (from > instance.size || from < 0) {
            throw IllegalArgumentException("Provided from to copyOfRange out of bounds: $from")
        }
        val to = arguments[1].let {
            (it as? Number)?.toInt() ?: throw IllegalArgumentException("Second argument to copyOfRange expected to be Number but was: $it")
        }
        if (to > instance.size || to < 0) {
            throw IllegalArgumentException("Provided 'to' index to copyOfRange out of bounds: $to")
        }
        // from equal to to is allowed and yields an empty list; with size 5, from 1 and to 3 copy
        // elements 1 and 2.
        if (to < from) {
            throw IllegalArgumentException("Provided 'to' index to copyOfRange is smaller than from: $to -> $from")
        }
        val result = MutableList<Any?>(0) { null }
        for (item in instance.subList(from, to)) {
            result.add(item)
        }
        return result
    }
}
