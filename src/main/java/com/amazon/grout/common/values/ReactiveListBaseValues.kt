/*
 * Maps method names for a ReactiveList to factories that build the matching InstanceFunction. Each
 * factory's invoke creates a new function object per call, so no function object is stored in the
 * map itself; add and push lead to the same factory. Since mapOf keeps insertion order, iterating
 * MAP_2 visits names in the order written.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator.InstanceFunction
import com.amazon.grout.common.ExpressionEvaluator.InstanceFunctionFactory
import com.amazon.grout.common.reactive.ReactiveList

object ReactiveListBaseValues {
    @JvmField
    val MAP_2: Map<String, InstanceFunctionFactory<ReactiveList>> = run {
        // "add" and "push" share one factory instance
        val addFunction = object : InstanceFunctionFactory<ReactiveList> {
            // Each call returns a fresh ReactiveListAddFunction, so add and push get separate
            // function objects even though they share this factory.
            override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListAddFunction()
        }
        // the second "isEmpty" entry replaces the first one in the resulting map
        mapOf(
            "isEmpty" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = IsEmptyFunction()
            },"isEmpty" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListIsEmptyFunction()
            },"add" to addFunction,"push" to addFunction,
            "addAll" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListAddAllFunction()
            },
            "removeAt" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListRemoveAtFunction()
            },
            "set" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListSetFunction()
            },


            "size" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListSizeFunction()
            },

            "get" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListGetFunction()
            },

            "clear" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListClearFunction()
            },

            "contains" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListContainsFunction()
            },
            "indexOf" to object : InstanceFunctionFactory<ReactiveList> {
                // indexOf resolves pointer entries against the fallback list before comparing.
                override operator fun invoke(): InstanceFunction<ReactiveList> = IndexOfFunction()
            },
            "slice" to object : InstanceFunctionFactory<ReactiveList> {
                // slice accepts negative indices counted from the end and returns the subList
                // result directly, whereas copyOfRange rejects negatives and copies into a new
                // list.
                override operator fun invoke(): InstanceFunction<ReactiveList> = SliceFunction()
            },
            "shuffle" to object : InstanceFunctionFactory<ReactiveList> {
                // shuffle and reverse reorder backingList in place and return Unit rather than the
                // list.
                override operator fun invoke(): InstanceFunction<ReactiveList> = ShuffleFunction()
            },
            "fill" to object : InstanceFunctionFactory<ReactiveList> {
                // fill writes through set and returns the same list it modified.
                override operator fun invoke(): InstanceFunction<ReactiveList> = FillFunction()
            },
            "copyOfRange" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = CopyOfRangeFunction()
            },
            "reverse" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReverseFunction()
            },
            "map" to object : InstanceFunctionFactory<ReactiveList> {
                // map passes each element and its index to the function argument and collects the
                // results.
                override operator fun invoke(): InstanceFunction<ReactiveList> = MapFunction()
            },
            "asSet" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListAsSetFunction()
            },
            "asList" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListAsListFunction()
            }

        )
    }
}
