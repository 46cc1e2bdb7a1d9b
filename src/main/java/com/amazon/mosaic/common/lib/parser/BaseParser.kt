package com.amazon.mosaic.common.lib.parser

import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 * This class provides an abstract base for implementing a parser. A parser is a component
 * used to serialize and deserialize objects.
 */
abstract class BaseParser : ParserInterface, ComponentInterface<String> by ComponentDelegate<String>("Parser") {
    /**
     * Filters objects that are ReactiveObjects and turns them to their primitive type so they
     * can be serialized natively.
     */
    fun sanitizeReactiveObject(o: Any?): Any? =
            if(o is ReactiveMap) {
                // ReactiveMap is checked before ReactiveList, so an object that is both is
                // returned as a map.
                o.getAllAsMap()
            } else if (o is ReactiveList) {
                o.getAllAsList()
            } else {
                // Any other value, including null, is returned as it is, so every value can be
                // passed through here before serializing.
                o
            }
}
