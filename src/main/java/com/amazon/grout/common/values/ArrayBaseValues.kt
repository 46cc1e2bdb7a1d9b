/*
 * Maps each script-visible array method name to a factory that builds its InstanceFunction over an
 * Array<Any?>. A caller looks up a name in MAP_2 and calls the factory. The object it gets back
 * reads its target from the inherited instance property, checks the arguments, then runs the
 * matching Kotlin array operation.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

object ArrayBaseValues {
    @JvmField
    val MAP_2 =
        mapOf<String, ExpressionEvaluator.InstanceFunctionFactory<Array<Any?>>>(
            "isEmpty" to ExpressionEvaluator.InstanceFunctionFactory { IsEmptyInstanceFunction() },
            "size" to ExpressionEvaluator.InstanceFunctionFactory { SizeInstanceFunction() },
            "get" to ExpressionEvaluator.InstanceFunctionFactory { GetInstanceFunction() },
            "set" to ExpressionEvaluator.InstanceFunctionFactory { SetInstanceFunction() },
            "fill" to ExpressionEvaluator.InstanceFunctionFactory { FillInstanceFunction() },
            "copyOfRange" to ExpressionEvaluator.InstanceFunctionFactory { CopyOfRangeInstanceFunction() },
            "reverse" to ExpressionEvaluator.InstanceFunctionFactory { ReverseInstanceFunction() },
            "shuffle" to ExpressionEvaluator.InstanceFunctionFactory { ShuffleInstanceFunction() },
            "asList" to ExpressionEvaluator.InstanceFunctionFactory { AsListInstanceFunction() },
            "indexOf" to ExpressionEvaluator.InstanceFunctionFactory { IndexOfInstanceFunction() },
        )
}
