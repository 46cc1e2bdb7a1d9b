/*
 * Defines a component contract for turning any value into a string, and any value back into an
 * instance of a requested class; both results may be null.
 */
package com.amazon.mosaic.common.lib.parser

import com.amazon.mosaic.common.lib.component.ComponentInterface
import kotlin.reflect.KClass

interface ParserInterface : ComponentInterface<String> {
    fun serialize(value: Any?):String?
    fun <T: Any> deserialize(value: Any?, kc: KClass<T>): T?
}
