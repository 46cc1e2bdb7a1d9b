/*
 * Overwrites a half-open index range of a ReactiveList in place with one value and returns the
 * same list. The value comes first and the range second and third, and both bounds are validated
 * before any write happens.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

import java.util.Collections

class FillFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override operator fun invoke(vararg arguments: Any?): Any? {
        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.fill")
        if (arguments.size != 3) {
            throw IllegalArgumentException("Expecting 3 arguments in call to fill")
        }
        val from = arguments[1].let {
            (it as? Number)?.toInt() ?: throw IllegalArgumentException("Second argument to fill expected to be Number but was: $it")
        }
        // Bounds run from 0 through size inclusive because the end is exclusive, so from equal to
        // size only works with to equal to size.
        if (from > instance.size || from < 0) {
            throw IllegalArgumentException("Provided 'from' index to fill out of bounds: $from")
        }
        val to = arguments[2].let {
            (it as? Number)?.toInt() ?: throw IllegalArgumentException("Third argument to fill expected to be Number but was: $it")
        }
        if (to > instance.size || to < 0) {
            throw IllegalArgumentException("Provided 'to' index to fill out of bounds: $to")
        }
        if (to < from) {
            throw IllegalArgumentException("Provided 'to' index to fill is smaller than from: $to -> $from")
        }
        val toFill: Any? = arguments[0]
        // Writes go through the list's set rather than backingList; with size 4, fill(x, 1, 3)
        // sets indices 1 and 2.
        for (i in from until to) instance.set(i, toFill)
        return instance
    }
}
