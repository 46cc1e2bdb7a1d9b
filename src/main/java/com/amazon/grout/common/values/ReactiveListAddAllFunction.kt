/*
 * Implements addAll on a ReactiveList receiver. One argument appends a collection, and two
 * arguments insert the second argument at the numeric index given first. When the source is itself
 * a ReactiveList, the backing lists along its _fallbackObject chain are added before its own
 * backingList.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class ReactiveListAddAllFunction : ExpressionEvaluator.InstanceFunction<ReactiveList>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val list =
            instance
                ?: throw IllegalArgumentException(
                    "Instance is null, unable to call List.addAll"
                )

        // A single argument means append and two mean insert at an index; a longer argument list
        // is rejected.
        if (arguments.size > 2) {
            throw IllegalArgumentException("Expecting at most 2 arguments in call to addAll")
        }

        // With two arguments the first must be a Number; with one, startingIndex actually holds
        // the collection to append.
        val startingIndex =
            if (arguments.size > 1) {
                if (arguments[0] !is Number) {
                    throw IllegalArgumentException(
                        "Expecting first argument in call to addAll to be an index if two args provided"
                    )
                } else {
                    arguments[0]
                }
            } else {
                arguments[0]
            }

        // This is null when only one argument is given, which steers control to the final else
        // branch.
        val collectionToAdd = if (arguments.size > 1) arguments[1] else null

        // This can only be null for a single null argument, because a two-argument call has
        // already been checked for a Number.
        if (startingIndex == null) {
            throw IllegalArgumentException(
                "Expected first argument in addAll to be a Collection but was: ${arguments[0]}"
            )
        }

        if(collectionToAdd is ReactiveList) {
            // Walk the whole chain of fallback lists
            var index = (startingIndex as? Number)?.toInt() ?: 0
            // Fallbacks are inserted nearest first, and index advances by each backing list's size
            // so they stay contiguous. For example, index 2 and a fallback of 3 items fill
            // positions 2 to 4, and the next list starts at 5.
            var fallbackList = collectionToAdd._fallbackObject
            while (fallbackList != null) {
                list.addAll(index, fallbackList.backingList)
                index += fallbackList.backingList.size
                fallbackList = fallbackList._fallbackObject
            }

            // The source's own items go last, after every fallback, and only this final addAll's
            // result is returned.
            return list.addAll(
                index,
                collectionToAdd.backingList
            )
        } else if (collectionToAdd is Collection<*>){
            // Any other Collection is inserted at the index without flattening.
            return list.addAll((startingIndex as? Number)?.toInt() ?: 0, collectionToAdd as Collection<Any>)
        } else{
            // In the single-argument form the lone argument is appended to the end, and a
            // ReactiveList's fallback chain is flattened in the same order as above.
            if(startingIndex is ReactiveList) {
                var fallbackList = startingIndex._fallbackObject
                while (fallbackList != null) {
                    list.addAll(fallbackList.backingList)
                    fallbackList = fallbackList._fallbackObject
                }
                return list.addAll(startingIndex.backingList)
            } else {
                return list.addAll(startingIndex as Collection<Any>)
            }
        }
    }
}
