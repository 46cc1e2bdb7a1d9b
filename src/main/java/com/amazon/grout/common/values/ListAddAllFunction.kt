/*
 * Implements addAll for the expression evaluator, taking either one collection or an index
 * followed by a collection. A ReactiveList argument is flattened: the backing lists along its
 * fallback chain are added first, nearest fallback first, and then its own backing list. A null
 * instance throws IllegalArgumentException.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

/**
 * A InstanceFunction that will call addAll on the instance with a single collection argument, or with
 * an index followed by a collection when two arguments are given.
 */
class ListAddAllFunction : ExpressionEvaluator.InstanceFunction<MutableList<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any
            = instance?.run {
        require(arguments.size <= 2 ) {
            "Expecting at most 2 arguments in call to addAll"
        }
        // With one argument the collection is held in position, and possibleColl stays null; the
        // branches below test both.
        var possibleColl: Any?
        var position: Any?
        if(arguments.size > 1) {
            position = arguments[0]
            possibleColl = arguments[1]
            require(position is Number) { "Expecting first argument in call to addAll to be an index " +
                    "if two args provided" }
        } else if(arguments.size == 1) {
            possibleColl = null
            position = arguments[0]
        } else {
            possibleColl = null
            position = null
        }

        if(possibleColl is ReactiveList) {
            val fallbacks = mutableListOf<ReactiveList>()
            // Walks the _fallbackObject links until null, collecting each fallback in order.
            var curr = possibleColl._fallbackObject
            while(curr != null) {
                fallbacks.add(curr)
                curr = curr._fallbackObject
            }

            // Each insert shifts the index by the size of the list just added, keeping the order.
            // For example, index 2 with fallbacks of sizes 3 and 1 inserts at 2, then 5, and the
            // list's own items at 6.
            var index = if(position is Number) { position.toInt() } else { 0 }
            for(i in fallbacks.indices) {
                addAll(index, fallbacks[i].backingList)
                index += fallbacks[i].backingList.size
            }

            addAll(index,
                possibleColl.backingList)
        } else if(possibleColl is Collection<*>) {
            addAll(if(position is Number) { position.toInt() } else { 0 }, possibleColl)
        } else if(position is ReactiveList) {
            val fallbacks = mutableListOf<ReactiveList>()
            var curr = position._fallbackObject
            while(curr != null) {
                fallbacks.add(curr)
                curr = curr._fallbackObject
            }

            // With no index, every backing list is appended at the end in chain order.
            fallbacks.forEach { f ->
                addAll(f.backingList)
            }

            addAll(position.backingList)
        } else if(position is Collection<*>) {
            addAll(position)
        } else {
            // Always throws IllegalArgumentException, reporting the first argument, or null if
            // there were none.
            require(false) {
                val arg = if(arguments.isNotEmpty()) {
                    arguments[0]
                } else { null }
                "Expected first argument in addAll to be a Collection but was: $arg"
            }
        }
    } ?: throw IllegalArgumentException("Instance is null, unable to call List.addAll")
}
