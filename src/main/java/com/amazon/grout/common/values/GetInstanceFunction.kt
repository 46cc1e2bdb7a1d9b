/*
 * Reads one element of the target array and accepts any index from -size to size - 1.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class GetInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.get")
        require(arguments.size == 1) { "Expecting 1 arguments in call to get" }
        val firstArgument = arguments[0]
        require(firstArgument is Number) { "First argument to get expected to be Int but was: $firstArgument" }
        val index = firstArgument.toInt()
        // No index passes this check on an empty array, so the mod below never runs with a zero
        // size. For a size-5 array, index -1 maps to slot 4.
        require(index < target.size && index >= -target.size) { "Provided index to get out of bounds: $index" }
        // Negative indices count from the end of the array
        return target[index.mod(target.size)]
    }
}
