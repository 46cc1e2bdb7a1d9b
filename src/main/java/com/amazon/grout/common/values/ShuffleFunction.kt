/*
 * Randomly reorders a ReactiveList's entries in place, and takes no arguments.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

import java.util.Collections

class ShuffleFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override operator fun invoke(vararg arguments: Any?): Any? {
        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.shuffle")
        if (arguments.isNotEmpty()) {
            throw IllegalArgumentException("Expecting 0 arguments in call to shuffle")
        }
        // Collections.shuffle uses its default random source, so results vary between calls;
        // entries are permuted on backingList as stored and the call yields Unit.
        Collections.shuffle(instance.backingList)
        return Unit
    }
}
