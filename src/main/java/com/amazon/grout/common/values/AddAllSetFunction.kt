/*
 * Lets script code call addAll on a set: it checks the set held in instance and the single
 * argument, unwraps a ReactiveList, then adds every element of the collection.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class AddAllSetFunction : ExpressionEvaluator.InstanceFunction<MutableSet<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Set.addAll")
        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to addAll")
        var o: Any? = arguments[0]
        // Reactive lists are unwrapped to their backing list
        if (o is ReactiveList) {
            o = o.backingList
        }
        // Null or any other non-Collection throws; for example, set {1, 2} with [2, 3] becomes {1,
        // 2, 3} and returns true because the set changed.
        if (o !is Collection<*>) {
            throw IllegalArgumentException("Expected first argument in addAll to be a Collection but was: $o")
        }
        @Suppress("UNCHECKED_CAST")
        return instance.addAll(o as Collection<Any?>)
    }
}
