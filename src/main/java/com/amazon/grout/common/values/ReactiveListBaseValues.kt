package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator.InstanceFunction
import com.amazon.grout.common.ExpressionEvaluator.InstanceFunctionFactory
import com.amazon.grout.common.reactive.ReactiveList

object ReactiveListBaseValues {
    @JvmField
    val MAP_2: Map<String, InstanceFunctionFactory<ReactiveList>> = run {
        // "add" and "push" share one factory instance
        val addFunction = object : InstanceFunctionFactory<ReactiveList> {
            override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesAddFunctionInvokeClosure1x1()
        }
        // the second "isEmpty" entry replaces the first one in the resulting map
        mapOf(
            "isEmpty" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = IsEmptyFunction()
            },"isEmpty" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure2x1()
            },"add" to addFunction,"push" to addFunction,
            "addAll" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure3x1()
            },
            "removeAt" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure4x1()
            },
            "set" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure5x1()
            },


            "size" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure6x1()
            },

            "get" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure7x1()
            },

            "clear" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure8x1()
            },

            "contains" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure9x1()
            },
            "indexOf" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = IndexOfFunction()
            },
            "slice" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = SliceFunction()
            },
            "shuffle" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ShuffleFunction()
            },
            "fill" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = FillFunction()
            },
            "copyOfRange" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = CopyOfRangeFunction()
            },
            "reverse" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReverseFunction()
            },
            "map" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = MapFunction()
            },
            "asSet" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure17x1()
            },
            "asList" to object : InstanceFunctionFactory<ReactiveList> {
                override operator fun invoke(): InstanceFunction<ReactiveList> = ReactiveListBaseValuesMAPInvokeClosure18x1()
            }

        )
    }
}
