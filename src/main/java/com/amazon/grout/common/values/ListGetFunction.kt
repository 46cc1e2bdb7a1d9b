package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * A simple InstanceFunction that will call get on the instance with the given first parameter as
 * the index. Will return null if the list is empty.
 */
class ListGetFunction : ExpressionEvaluator.InstanceFunction<MutableList<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any?
            = (instance ?: throw IllegalArgumentException("Instance is null, unable to call List.get")).run {
        require(arguments.size == 1) { "Expecting 1 arguments in call to get" }
        // An empty list returns null before the index is type-checked, so get("x") on an empty
        // list does not fail.
        if(isEmpty()) {
            null
        } else {
            val possibleNum = arguments[0]
            require(possibleNum is Number) {
                "Expected first argument in get to be a Number but was: $possibleNum"
            }
            // Fractions are truncated toward zero, so 1.9 reads index 1.
            val idx = possibleNum.toInt()
            // Accepts -size..size-1. With size 4, floorMod turns -1 into 3.
            require(idx < size && idx >= -size) {
                "Provided index to get out of bounds: $idx"
            }
            // Negative indexes count from the end of the list
            get(Math.floorMod(idx, size))
        }
    }
}
