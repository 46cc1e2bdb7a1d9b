/*
 * Registers the set methods that scripts may call, mapping each of ten names to a factory that
 * builds the matching function object.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

object SetBaseValues {
    @JvmField
    val MAP_2: Map<String, ExpressionEvaluator.InstanceFunctionFactory<MutableSet<Any?>>> = mapOf(
        "isEmpty" to ExpressionEvaluator.InstanceFunctionFactory { IsEmptySetFunction() },

        "remove" to ExpressionEvaluator.InstanceFunctionFactory { RemoveSetFunction() },
        "removeAll" to ExpressionEvaluator.InstanceFunctionFactory { RemoveAllSetFunction() },

        "add" to ExpressionEvaluator.InstanceFunctionFactory { AddSetFunction() },
        "addAll" to ExpressionEvaluator.InstanceFunctionFactory { AddAllSetFunction() },

        "size" to ExpressionEvaluator.InstanceFunctionFactory { SizeSetFunction() },
        "clear" to ExpressionEvaluator.InstanceFunctionFactory { ClearSetFunction() },
        "contains" to ExpressionEvaluator.InstanceFunctionFactory { ContainsSetFunction() },
        "indexOf" to ExpressionEvaluator.InstanceFunctionFactory { IndexOfSetFunction() },
        "asList" to ExpressionEvaluator.InstanceFunctionFactory { AsListSetFunction() },
    )
}
