/*
 * Returns the element count of the target array as an Int. It rejects any argument and throws
 * IllegalArgumentException when no instance is set.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class SizeInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.size")
        require(arguments.isEmpty()) { "Expecting 0 arguments in call to size" }
        return target.size
    }
}
