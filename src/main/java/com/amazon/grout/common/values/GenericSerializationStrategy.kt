/*
 * Converts untyped values to and from JSON for kotlinx.serialization and works only with JSON
 * encoders and decoders. Deserialization reads a JsonElement and turns it recursively into null,
 * String, number, Boolean, Map or List. Serialization walks nested maps, lists, reactive
 * collections and primitives back into a JsonElement tree. The descriptor comes from a contextual
 * serializer for Any.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveMap
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.int

@OptIn(InternalSerializationApi::class)
object GenericSerializationStrategy : KSerializer<Any?> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor get() = ContextualSerializer(Any::class, null, emptyArray()).descriptor

    fun decodeJson(element: JsonElement): Any? {
        return when {
            element is JsonNull -> null
            element is JsonPrimitive -> {
                if (element.isString)
                    element.content
                else if (element.content.toDoubleOrNull() != null)
                    element.content.toDouble()
                else if (element.content.toIntOrNull() != null)
                    element.int
                else if (element.content.toLongOrNull() != null)
                    element.content.toLong()
                else if (element.content.toFloatOrNull() != null)
                    element.content.toFloat()
                else if (element.booleanOrNull != null)
                    element.boolean
                else error("Unexpected JSON primitive")
            }
            // Object keys stay strings and values decode recursively, while JSON arrays become
            // Lists.
            element is JsonObject -> element.mapValues { (key, value) -> decodeJson(value) }
            element is JsonArray -> element.map { decodeJson(it) }

            else -> error("Unhandled JSON object")
        }
    }

    /**
     * Only a JsonDecoder exposes the element tree, so decoding with any other format throws
     * IllegalStateException.
     */
    override fun deserialize(decoder: Decoder): Any? {
        return if (decoder is JsonDecoder)
            decodeJson(decoder.decodeJsonElement())
        else throw IllegalStateException("Object must be of type ${JsonDecoder::class}")
    }

    fun encodeJson(value: Any?): JsonElement {
        return when {
            value == null -> JsonNull
            value is String -> JsonPrimitive(value)
            // Whole numbers are written as Longs, so 3.0 encodes as 3 and decodes back as 3.0;
            // numbers with a fractional part keep their own type.
            value is Number -> if (value.toDouble() % 1 == 0.0) JsonPrimitive(value.toLong()) else JsonPrimitive(value)
            value is Boolean -> JsonPrimitive(value)
            value is List<*> -> JsonArray(value.map { encodeJson(it) })
            // Keys become strings, and whole-number keys drop the fraction, e.g. key 2.0 becomes
            // "2"; other keys use toString.
            value is Map<*, *> -> JsonObject(value.entries.associate { (key, value) ->
                return@associate (if (key is Number && key.toDouble() % 1 == 0.0) key.toLong() else key).toString() to encodeJson(value)
            })
            // Reactive collections are written through their backing map or list.
            value is ReactiveMap -> encodeJson(value.backingMap)
            value is ReactiveList -> encodeJson(value.backingList)
            // A JsonElement passes through unchanged, and any other type throws.
            value is JsonElement -> value
            else -> error("Unhandled object or primitive")
        }
    }

    override fun serialize(encoder: Encoder, value: Any?) {
        // This is the counterpart of deserialize, and a non-JSON encoder throws
        // IllegalStateException.
        return if (encoder is JsonEncoder)
            encoder.encodeJsonElement(encodeJson(value))
        else throw IllegalStateException("Object must be of type ${JsonEncoder::class}")
    }
}
