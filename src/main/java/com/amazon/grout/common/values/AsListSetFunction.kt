/*
 * Copies the set held in instance into a new mutable list in the set's iteration order; later
 * changes to that list do not touch the set.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class AsListSetFunction : ExpressionEvaluator.InstanceFunction<MutableSet<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Set.asList")
        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to asList")
        return instance.toMutableList()
    }
}
