/*
 * Maps the Double method names roundToInt and inc to factories, and each factory call returns a
 * new function object for that method.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

object DoubleBaseValues {
    @JvmField
    val MAP = mapOf<String, ExpressionEvaluator.InstanceFunctionFactory<Double>>(
        "roundToInt" to object : ExpressionEvaluator.InstanceFunctionFactory<Double> {
            // Creating a new object on each call gives every use its own instance property.
            override fun invoke(): ExpressionEvaluator.InstanceFunction<Double> = DoubleRoundToIntFunction()
        },
        "inc" to object : ExpressionEvaluator.InstanceFunctionFactory<Double> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<Double> = DoubleIncFunction()
        }
    )
}
