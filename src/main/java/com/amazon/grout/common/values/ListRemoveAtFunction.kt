package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * A InstanceFunction that will call removeAt on the instance with the a given first parameter
 * being the index of the object to remove.
 */
class ListRemoveAtFunction : ExpressionEvaluator.InstanceFunction<MutableList<Any?>>() {
    /**
     * Returns the removed element. Negative indexes count from the end.
     */
    override fun invoke(vararg arguments: Any?): Any?
            = (instance ?: throw IllegalArgumentException("Instance is null, unable to call List.removeAt")).run {
        require(arguments.size == 1) { "Expecting 1 arguments in call to removeAt" }
        val possibleNum = arguments[0]
        require(possibleNum is Number) { "Expected first argument in removeAt to be a Number " +
                "but was: $possibleNum" }
        val idx = possibleNum.toInt()
        // No index passes on an empty list. With size 5, index -2 removes element 3.
        require(idx < size && idx >= -size) {
            "Provided index to removeAt out of bounds: $idx"
        }
        // Negative indexes count from the end of the list
        removeAt(Math.floorMod(idx, size))
    }
}
