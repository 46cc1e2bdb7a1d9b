package com.amazon.mosaic.common.lib.component

/**
 * Contract for targets that keep subscribers by event name and fire, post or bubble events to a
 * parent.
 */
interface EventTargetInterface {
    /**
     * @param subscriber EventSubscriber
     * @param eventName Name of the event
     * @return boolean True if the EventSubscriber is successfully added
     */
    fun addEventSubscriber(subscriber: EventSubscriber?, eventName: String?): Boolean

    /**
     * @param subscriber EventSubscriber
     * @param eventName Name of the event
     * @param firstInArray whether the subscriber is placed at the top of the array of subscribers for an event type.
     * @return boolean True if the EventSubscriber is successfully added
     */
    fun addEventSubscriber(subscriber: EventSubscriber?, eventName: String?, firstInArray: Boolean): Boolean

    /**
     * @param event Event to be fired
     */
    fun fireEvent(event: Event?)

    /**
     * Get the target parent
     */
    fun getTargetParent(): EventTargetInterface?

    /**
     * Set the target parent
     */
    fun setTargetParent(targetParent: EventTargetInterface?)

    /**
     * @param event Event to dispatch to subscriber
     */
    fun postEvent(event: Event?)

    /**
     * Removes the subscriber from every event name. EventTarget returns true for any non-null
     * subscriber, even one never subscribed.
     */
    fun removeEventSubscriber(subscriber: EventSubscriber?): Boolean

    /**
     * @param subscriber EventSubscriber
     * @param eventName Name of the event
     * @return boolean True if the EventSubscriber is successfully removed
     */
    fun removeEventSubscriber(subscriber: EventSubscriber?, eventName: String?): Boolean
}
