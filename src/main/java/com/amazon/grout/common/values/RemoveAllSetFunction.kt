/*
 * Removes from the set held in instance every element found in the single collection argument and
 * returns true if at least one was removed.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class RemoveAllSetFunction : ExpressionEvaluator.InstanceFunction<MutableSet<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Set.removeAll")
        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to removeAll")
        val o: Any? = arguments[0]
        // Null or any other non-Collection throws; for example, set {1, 2, 3} minus [3, 4] leaves
        // {1, 2} and returns true.
        if (o !is Collection<*>) {
            throw IllegalArgumentException("Expected first argument in removeAll to be a Collection but was: $o")
        }
        @Suppress("UNCHECKED_CAST")
        return instance.removeAll(o as Collection<Any?>)
    }
}
