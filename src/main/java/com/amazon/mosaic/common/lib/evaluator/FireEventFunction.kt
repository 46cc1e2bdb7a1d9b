/*
 * Lets a script fire an event from the component given at construction, passing one map with a
 * String "name" and an optional "parameters" map. A wrong argument count or type throws
 * IllegalArgumentException before any event is created, and on success the call returns true.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event

import java.util.LinkedHashMap

internal class FireEventFunction(
    private val comp: ComponentInterface<*>
) : ExpressionEvaluator.Function {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(vararg arguments: Any?): Any? {
        if (arguments.size != 1) {
            throw IllegalArgumentException("Expecting 1 argument in call to fireEvent")
        }
        val command = arguments[0]
        if (command !is Map<*, *>) {
            throw IllegalArgumentException("First argument in call to fireEvent expected to be Map but was: $command")
        }

        val eventName: Any? = command["name"]
        if (eventName !is String) {
            throw IllegalArgumentException("eventName in call to fireEvent expected to be String but was: $eventName")
        }

        // A missing or null parameters entry becomes an empty map, so fireEvent({name: "x"}) fires
        // "x" with no properties.
        val eventParamsObj: Any? = command["parameters"] ?: LinkedHashMap<String, Any>()
        if (eventParamsObj !is Map<*, *>) {
            throw IllegalArgumentException("commandParams in call to fireEvent expected to be map but was: $eventParamsObj")
        }

        // The unchecked cast does not verify that keys are Strings or that values are non-null.
        val event = Event.createEvent(eventName, comp, eventParamsObj as Map<String, Any>)
        comp.fireEvent(event)
        return true
    }

    override fun setParentContext(ctx: IContextContainer) {
    }
}
