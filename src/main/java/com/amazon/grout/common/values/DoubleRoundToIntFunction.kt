/*
 * Rounds a bound Double receiver to an Int, and rejects call arguments and NaN.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import kotlin.math.roundToInt

class DoubleRoundToIntFunction: ExpressionEvaluator.InstanceFunction<Double>(minArgumentCount = 1) {
    override fun invoke(vararg arguments: Any?): Any {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Double.roundToInt")

        if (arguments.isNotEmpty())
            throw IllegalArgumentException("Expecting 0 arguments in call to roundToInt")

        if (instance.isNaN())
            throw IllegalArgumentException("Cannot round NaN value.")
        // Values outside the Int range clamp to its bounds, e.g. 3.0E10 gives Int.MAX_VALUE. In
        // range, ties round up, so 2.5 gives 3 and -2.5 gives -2.
        return when {
            instance > Int.MAX_VALUE -> Int.MAX_VALUE
            instance < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> instance.roundToInt()
        }
    }
}
