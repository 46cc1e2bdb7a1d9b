/*
 * Provides the parse and stringify script functions, which convert between JSON text and values
 * through kotlinx.serialization with GenericSerializationStrategy. parse takes exactly one String
 * and returns the decoded value. stringify takes exactly one map, list or array and returns JSON
 * text.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveMap

import kotlinx.serialization.json.Json

object JSONValues {

    val MAP_2: Map<String, Any> = mapOf(
        "parse" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 arguments in call to parse")
                }
                val json = arguments.first()

                if (json !is String) {
                    throw IllegalArgumentException("Expected first argument to parse to be a string, but was: $json")
                }

                // Malformed JSON surfaces as an exception from the decoder rather than a null
                // result.
                return Json.decodeFromString(GenericSerializationStrategy, json)
            }
        },

        "stringify" to object : ExpressionEvaluator.Function {
            override fun invoke(vararg arguments: Any?): Any? {
                if (arguments.size != 1) {
                    throw IllegalArgumentException("Expected 1 arguments in call to stringify")
                }
                var map = arguments.first()

                // Reactive wrappers are unwrapped so the type check and the serializer see plain
                // collections; only the outermost value is unwrapped here.
                if (map is ReactiveMap) {
                    map = map.backingMap
                }
                if (map is ReactiveList) {
                    map = map.backingList
                }

                // Scalars are rejected, so stringify(5) or stringify("a") throws.
                if (map !is Map<*, *> && map !is List<*> && map !is Array<*>) {
                    throw IllegalArgumentException("Expected first argument to stringify to be a map or list or array, but was: $map")
                }

                return Json.encodeToString(
                    GenericSerializationStrategy,
                    map
                )
            }
        }
    )

}
