/*
 * Randomly reorders the target array in place using Kotlin's default random source, so results
 * differ between calls. It takes no arguments and returns Unit.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class ShuffleInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Unit {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.shuffle")
        require(arguments.isEmpty()) { "Expecting 0 arguments in call to shuffle" }
        return target.shuffle()
    }
}
