package com.amazon.mosaic.common.lib.parser

import kotlin.reflect.KClass

/**
 * This is an implementation of ParserInterface that performs no real parsing. Values are passed
 * through unchanged when deserialized and converted with toString when serialized.
 */
class NoopParser :
        BaseParser() {
    /**
     * A null value yields null rather than the text "null".
     */
    override fun serialize(value: Any?):String?{
        return value?.toString()
    }

    /**
     * The cast is unchecked because T is erased, so a wrong type is not caught here but only where
     * the result is used.
     */
    override fun <T: Any> deserialize(value:Any?, kc:KClass<T>):T? {
        return value as T?
    }
}
