/*
 * Returns the position of the first element equal to the single argument, compared with ==, or -1
 * when none matches. Null can be searched for like any other value.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class IndexOfInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.indexOf")
        require(arguments.size == 1) { "Expecting 1 arguments in call to indexOf" }
        return target.indexOf(arguments[0])
    }
}
