/*
 * Lets a script subscribe a script function to a named event on the component given at
 * construction, under a subscriber name the caller chooses. The three arguments are checked in
 * order, and the first bad one throws IllegalArgumentException. Subscribers are tracked in
 * MosaicScriptEvaluator.subscriberMap, which is keyed only by subscriber name, so
 * RemoveEventSubscriberFunction can later find the same object by that name.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber

internal class AddEventSubscriberFunction(
    private val comp: ComponentInterface<*>
) : ExpressionEvaluator.Function {

    @Suppress("unchecked")
    override fun invoke(vararg arguments: Any?): Any? {
        if (arguments.size != 3) {
            throw IllegalArgumentException("Expecting 3 arguments in call to addEventSubscriber")
        }
        val eventName = arguments[0]
        if (eventName !is String) {
            throw IllegalArgumentException("First argument in call to addEventSubscriber expected to be String but was: $eventName")
        }
        val eventFunc = arguments[1]
        if (eventFunc !is ExpressionEvaluator.Function) {
            throw IllegalArgumentException("Second argument in call to addEventSubscriber expected to be Function but was: $eventFunc")
        }
        val subscriberName = arguments[2]
        if (subscriberName !is String) {
            throw IllegalArgumentException("Third argument in call to addEventSubscriber expected to be String but was: $subscriberName")
        }

        // replace a subscriber already registered under the same name
        if (MosaicScriptEvaluator.subscriberMap.containsKey(subscriberName)) {
            comp.removeEventSubscriber(MosaicScriptEvaluator.subscriberMap[subscriberName], eventName)
        }

        val subscriber = object:EventSubscriber {
            // Wraps the component event into a single map argument, so the script function
            // receives {name, parameters}; a null event passes null for both.
            override fun onEvent(event: Event?) {
                val eventName: String? = event?.name
                val eventParams = event?.properties
                eventFunc.invoke(
                    mapOf(
                    "name" to eventName,
                    "parameters" to eventParams
                ))
            }
        }
        MosaicScriptEvaluator.subscriberMap[subscriberName] = subscriber

        return comp.addEventSubscriber(subscriber, eventName)
    }

    override fun setParentContext(ctx: IContextContainer) {
    }
}
