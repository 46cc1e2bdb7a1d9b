/*
 * Returns the element count of the set held in instance as an Int; it takes no arguments and
 * throws if no set is held.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class SizeSetFunction : ExpressionEvaluator.InstanceFunction<MutableSet<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Set.size")
        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to size")
        return instance.size
    }
}
