package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

// add(Item) -> boolean
// add(Index, Item) -> unit, inserts at the index
class ReactiveListAddFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>(){
    override operator fun invoke(vararg arguments: Any?): Any {
        val list =
            instance ?: throw IllegalArgumentException("Instance is null, unable to call List.add")

        if(arguments.size > 2) {
            throw IllegalArgumentException("Expecting at most 2 arguments in call to add")
        }

        // In the two-argument form, value holds the index and indexToAdd the item being inserted.
        val value = if(arguments.size > 1) {
            if(arguments[0] !is Number)
                throw IllegalArgumentException(
                    "Expecting first argument in call to add to be an index if two args provided"
                )
            arguments[0] as Number
        } else {
            arguments[0]
        }

        val indexToAdd = if(arguments.size > 1) arguments[1] else null

        // With a second argument, insert it at the index given first; otherwise add the item to the end
        return if (arguments.size > 1) {
            // An insert returns Unit, while the one-item form returns addAll's result.
            list.addAll((value as Number).toInt(), listOf(indexToAdd))
            Unit
        } else {
            // Appends by inserting a one-element list at backingList.size.
            list.addAll(list.backingList.size, listOf(value))
        }
    }
}
