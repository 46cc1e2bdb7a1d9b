/*
 * Returns the target array as a List through Kotlin's asList, which wraps the array so later
 * writes to the array show through the list.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class AsListInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.asList")
        require(arguments.isEmpty()) { "Expecting 0 arguments in call to asList" }
        return target.asList()
    }
}
