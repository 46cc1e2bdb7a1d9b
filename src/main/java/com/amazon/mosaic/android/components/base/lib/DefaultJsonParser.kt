/*
 * Adapts the shared JsonUtils instance to the BaseParser contract, turning objects into JSON
 * strings and back into instances of a requested class.
 */
package com.amazon.mosaic.android.components.base.lib

import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.parser.BaseParser
import kotlin.reflect.KClass

open class DefaultJsonParser : BaseParser() {

    /**
     * Fetched on first use, not at construction.
     */
    private val jsonUtils by lazy {
        JsonUtils.getInstance()
    }

    override fun <T : Any> deserialize(o: Any?, kc: KClass<T>): T? {
        return jsonUtils.jsonDeserialize(o, kc?.java)
    }

    override fun serialize(o: Any?): String {
        return jsonUtils.jsonSerialize(o)
    }
}
