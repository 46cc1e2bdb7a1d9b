package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

object IntBaseValues {

    /**
     * Script integers are held as Long, so these functions receive a Long instance. Each factory
     * call builds a new function object.
     */
    val MAP: Map<String, ExpressionEvaluator.InstanceFunctionFactory<Long>> = mapOf(
        "toDouble" to object : ExpressionEvaluator.InstanceFunctionFactory<Long> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<Long> {
                return IntToDoubleFunction()
            }
        },
        "inc" to object : ExpressionEvaluator.InstanceFunctionFactory<Long> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<Long> {
                return IntIncFunction()
            }
        }
    )

}
