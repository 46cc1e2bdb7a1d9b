/*
 * Reverses the order of a ReactiveList's entries in place, and takes no arguments.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class ReverseFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override operator fun invoke(vararg arguments: Any?): Any? {
        val instance = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.reverse")
        if (arguments.isNotEmpty()) {
            throw IllegalArgumentException("Expecting 0 arguments in call to reverse")
        }
        // Works on backingList directly, so pointer entries move as stored; the call yields Unit,
        // not the list.
        instance.backingList.reverse()
        return Unit
    }
}
