/*
 * Lets a script detach a subscriber from the component given at construction, where that
 * subscriber was registered by name through AddEventSubscriberFunction. The arguments are the
 * event name, then the subscriber name, and a wrong count or type throws IllegalArgumentException.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.mosaic.common.lib.component.ComponentInterface

internal class RemoveEventSubscriberFunction(
    private val comp: ComponentInterface<*>
) : ExpressionEvaluator.Function {

    @Suppress("unchecked")
    override fun invoke(vararg arguments: Any?): Any? {
        if (arguments.size != 2) {
            throw IllegalArgumentException("Expecting 2 arguments in call to removeEventSubscriber")
        }
        val eventName = arguments[0]
        if (eventName !is String) {
            throw IllegalArgumentException("First argument in call to removeEventSubscriber expected to be String but was: $eventName")
        }
        val subscriberName = arguments[1]
        if (subscriberName !is String) {
            throw IllegalArgumentException("Second argument in call to removeEventSubscriber expected to be String but was: $subscriberName")
        }

        // The entry is dropped from the shared map before detaching. An unknown name yields a null
        // subscriber, which is still passed to removeEventSubscriber, and that call's result is
        // returned.
        val subscriber = MosaicScriptEvaluator.subscriberMap[subscriberName]
        MosaicScriptEvaluator.subscriberMap.remove(arguments[1])

        return comp.removeEventSubscriber(subscriber, eventName)
    }

    override fun setParentContext(ctx: IContextContainer) {
    }
}
