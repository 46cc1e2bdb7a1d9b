/*
 * Fires scroll events from a linear container through the inherited fireEvent, and each event
 * carries an offset map with x and y keys. The plain scroll event also carries the given state.
 * The begin and end events set x to null and pass only y.
 */
package com.amazon.ceramic.common.components.containers.linear

import com.amazon.ceramic.common.components.base.BaseCeramicComponent
import com.amazon.mosaic.common.lib.component.Event

open class LinearContainerComponent<ModelType, StateType, ActionType> : BaseCeramicComponent<ModelType, StateType, ActionType>() {

    open fun fireScrollEvent(type: String?, x: Number?, y: Number?) {
        this.fireEvent(Event.createEvent("scroll", this, mapOf("offset" to mapOf("x" to x, "y" to y), "state" to type) as Map<String, Any>))
    }

    open fun fireScrollBeginEvent(y: Number?) {
        this.fireEvent(Event.createEvent("scrollBegin", this, mapOf("offset" to mapOf("x" to null, "y" to y))))
    }

    open fun fireScrollEndEvent(y: Number?) {
        this.fireEvent(Event.createEvent("scrollEnd", this, mapOf("offset" to mapOf("x" to null, "y" to y))))
    }
}
