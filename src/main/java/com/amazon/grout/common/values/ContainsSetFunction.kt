/*
 * Reports whether the set held in instance contains the single argument, using the set's own
 * equality check; a null argument is looked up like any other value.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class ContainsSetFunction : ExpressionEvaluator.InstanceFunction<MutableSet<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Set.contains")
        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to contains")
        return instance.contains(arguments[0])
    }
}
