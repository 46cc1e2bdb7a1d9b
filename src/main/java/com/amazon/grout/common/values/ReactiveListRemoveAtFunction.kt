/*
 * Implements removeAt(index) for a ReactiveList receiver. It accepts negative indices counted from
 * the end and returns whatever ReactiveList.removeAt returns.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class ReactiveListRemoveAtFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>()  {
    override fun invoke(vararg arguments: Any?): Any? {
        val list =
            instance
                ?: throw IllegalArgumentException(
                    "Instance is null, unable to call List.removeAt"
                )

        if (arguments.size != 1) {
            throw IllegalArgumentException("Expecting 1 arguments in call to removeAt")
        }

        val index = arguments[0]

        if(index !is Number) {
            throw IllegalArgumentException("Expected first argument in removeAt to be a Number but was: $index")
        }

        val targetIndex = index.toInt()

        // Unlike get, an empty list is not special-cased, because every index fails this check
        // when size is 0.
        if((targetIndex >= list.size) || (targetIndex < -list.size)){
            throw IllegalArgumentException("Provided index to removeAt out of bounds: $targetIndex")
        }

        // The index is normalized the same way as in get; for example, with size 5, -2 becomes 3.
        return list.removeAt((targetIndex + list.size)%list.size)
    }
}
