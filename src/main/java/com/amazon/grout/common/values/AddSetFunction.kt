/*
 * Adds the single argument to the set held in instance and returns true only if it was new, so a
 * duplicate gives false.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class AddSetFunction : ExpressionEvaluator.InstanceFunction<MutableSet<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Set.add")
        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to add")
        return instance.add(arguments[0])
    }
}
