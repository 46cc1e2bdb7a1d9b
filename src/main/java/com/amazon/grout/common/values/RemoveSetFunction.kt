/*
 * Removes the single argument from the set held in instance, returning true when it was present
 * and false when the set stayed unchanged.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class RemoveSetFunction : ExpressionEvaluator.InstanceFunction<MutableSet<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Set.remove")
        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to remove")
        return instance.remove(arguments[0])
    }
}
