package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * An InstanceFunction that will call set on the instance with the given first parameter
 * as the index and second as the object to assign.
 */
class ListSetFunction : ExpressionEvaluator.InstanceFunction<MutableList<Any?>>() {
    /**
     * Returns the element that was previously at the position.
     */
    override fun invoke(vararg arguments: Any?): Any?
            = (instance ?: throw IllegalArgumentException("Instance is null, unable to call List.set")).run {
        require(arguments.size == 2) { "Expecting 2 arguments in call to set" }
        val possibleNum = arguments[0]
        require(possibleNum is Number) { "Expected first argument in set to be a Number but was: $possibleNum" }
        val idx = possibleNum.toInt()
        // Valid range is -size..size-1, so an empty list always fails. With size 3, index -3 sets
        // element 0.
        require(idx < size && idx >= -size) {
            "Provided index to set out of bounds: $idx" }
        // Negative indexes count from the end of the list
        set(Math.floorMod(idx, size), arguments[1])
    }
}
