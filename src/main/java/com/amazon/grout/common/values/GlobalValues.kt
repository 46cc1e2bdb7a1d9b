/*
 * Builds the top-level name table. Math, String, Array, Time and Json point to their own name
 * tables. The other names point to Function objects that encode or decode URI components or build
 * collections from their arguments. Each function checks its arguments and throws
 * IllegalArgumentException on a wrong count or type.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object GlobalValues {
    @JvmField
    val MAP_2 = mapOf<String, Any>(
        "Math" to MathValues.MAP_2,
        "String" to StringValues.MAP_2,
        "Array" to ArrayValues.MAP_2,
        "Time" to TimeValues.MAP_2,
        "Json" to JSONValues.MAP_2,

        // encodeURIComponent(value: String)
        "encodeURIComponent" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                if (arguments.size != 1)
                    throw IllegalArgumentException("Expected one argument to encodeURIComponent")

                val input = arguments[0]
                if (input !is String)
                    throw IllegalArgumentException("Expected 1st argument to encodeURIComponent to be a String but was: $input")

                // URLEncoder uses form encoding, so a space becomes + rather than %20.
                return URLEncoder.encode(input, StandardCharsets.UTF_8.name())
            }
        },

        // decodeURIComponent(value: String)
        "decodeURIComponent" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                if (arguments.size != 1)
                    throw IllegalArgumentException("Expected one argument to decodeURIComponent")

                val input = arguments[0]
                if (input !is String)
                    throw IllegalArgumentException("Expected 1st argument to decodeURIComponent to be a String but was: $input")

                // URLDecoder also turns + into a space, and a malformed percent escape makes it
                // throw IllegalArgumentException.
                return URLDecoder.decode(input, StandardCharsets.UTF_8.name())
            }
        },

        // mapOf(...)
        "mapOf" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                // Arguments alternate key and value, and zero arguments give an empty map.
                if (arguments.size % 2 != 0)
                    throw IllegalArgumentException("An even number of arguments must be given to mapOf")

                val map = mutableMapOf<Any, Any?>()
                for(i in 0 until arguments.size step 2) {
                    val key = arguments[i]
                    val value = arguments[i + 1]

                    if (key == null)
                        throw IllegalArgumentException("In mapOf a null key was provided fro argument # $i, all key values must be non-null")

                    // A repeated key keeps the last value, e.g. mapOf("a", 1, "a", 2) gives {a=2},
                    // and the LinkedHashMap from mutableMapOf keeps insertion order.
                    map[key] = value
                }

                return map
            }
        },

        // listOf(...)
        "listOf" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                val list = mutableListOf<Any?>()

                for(arg in arguments)
                    list.add(arg)

                // Returns a mutable list holding the arguments in call order.
                return list
            }
        },

        // setOf(...)
        "setOf" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                // Duplicates collapse and first-insertion order is kept, e.g. setOf(1, 2, 1) gives
                // [1, 2].
                val set = mutableSetOf<Any?>()

                for(arg in arguments)
                    set.add(arg)

                return set
            }
        },

        // arrayOf(...)
        "arrayOf" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                // Returns the vararg Array<Any?> directly rather than a List.
                return arguments
            }
        }
    )
}
