/*
 * Implements set(index, value) for a ReactiveList receiver, replacing an existing element at an
 * index that may be negative, counting from the end.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class ReactiveListSetFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>()  {
    override fun invoke(vararg arguments: Any?): Any? {
        val list =
            instance
                ?: throw IllegalArgumentException(
                    "Instance is null, unable to call List.set"
                )

        if (arguments.size != 2) {
            throw IllegalArgumentException("Expecting 2 arguments in call to set")
        }

        val index = arguments[0]

        if(index !is Number) {
            throw IllegalArgumentException("Expected first argument in set to be a Number but was: $index")
        }

        val targetIndex = index.toInt()

        // The valid range is -size to size-1, so set never grows the list and an empty list
        // rejects every index.
        if((targetIndex >= list.size) || (targetIndex < -list.size)){
            throw IllegalArgumentException("Provided index to set out of bounds: $targetIndex")
        }

        // For example, with size 3, index -3 maps to (-3+3)%3 = 0. arguments[1] is passed through
        // unchecked, including null.
        return list.set((targetIndex + list.size)%list.size, arguments[1])
    }
}
