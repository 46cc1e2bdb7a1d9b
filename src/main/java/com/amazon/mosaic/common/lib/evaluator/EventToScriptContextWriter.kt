/*
 * Serializes an Event into a plain map under the "event" key of a script's context, so scripts can
 * read and edit it; EventFromScriptContextReader later reads the name, properties and both flags
 * back.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event

internal class EventToScriptContextWriter(
    private val event: Event,
    private val evaluator: MosaicScriptEvaluator
): (MutableMap<String, Any?>) -> Unit {

    override operator fun invoke(values: MutableMap<String, Any?>) {
        val serializedEvent = mapOf<String, Any?>(
            "name" to event.name,
            "properties" to event.properties,
            "targetPath" to evaluator.resolveTargetToString(event.target),
            "targetType" to (event.target as? ComponentInterface<*>)?.componentType,
            "targetId" to (event.target as? ComponentInterface<*>)?.componentId,
            "isCancelAction" to event.isCancelAction,
            "isStopPropagation" to event.isStopPropagation
        )
        values["event"] = serializedEvent
    }
}
