/*
 * Copies the script's edited event back into the held Event after a script runs, reading the map
 * that EventToScriptContextWriter stored under "event".
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.mosaic.common.lib.component.Event

internal class EventFromScriptContextReader(
    private val event: Event
): (Map<String, Any?>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(values: Map<String, Any?>){
        // Each cast throws if its key is missing or holds another type.
        val event = values["event"] as Map<String, Any>
        val eventName = event["name"] as String
        val eventProperties = event["properties"] as Map<String, Any>
        val eventIsCancelAction = event["isCancelAction"] as Boolean
        val eventIsStopPropagation = event["isStopPropagation"] as Boolean

        // Changes apply only when the name is non-blank and still matches the held event, so a
        // script that renamed the event leaves it untouched.
        if (eventName.isNotEmpty() && !eventName.isBlank() && eventName == this.event.name) {
            this.event.setProperties(eventProperties)
            this.event.isCancelAction = eventIsCancelAction
            this.event.isStopPropagation = eventIsStopPropagation
        }
    }
}
