/*
 * Writes the second argument into the target array at the index given first, changing the array in
 * place and returning null.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

internal class SetInstanceFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val target = instance ?: throw IllegalArgumentException("Instance is null, unable to call Array.set")
        require(arguments.size == 2) { "Expecting 2 arguments in call to set" }
        val firstArgument = arguments[0]
        require(firstArgument is Number) { "First argument to set expected to be Int but was: $firstArgument" }
        val index = firstArgument.toInt()
        // Indices from -size to size - 1 are accepted, and an empty array rejects every index. For
        // a size-3 array, index -3 stores into slot 0 after the mod.
        require(index < target.size && index >= -target.size) { "Provided index to set out of bounds: $index" }
        // Negative indices count from the end of the array
        target[index.mod(target.size)] = arguments[1]
        return null
    }
}
