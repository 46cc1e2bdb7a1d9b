package com.amazon.mosaic.common.lib.component

/**
 * <code>Mosaic.Event</code> provides a level of abstraction above the basic Kotlin Map
 * paired with an event name. In addition to holding property/value pairs, the Event class
 * keeps track of the event's target.
 */
class Event private constructor() {

    /**
     * Read-only view of the backing map, so later setProperty and removeProperty calls show
     * through it.
     */
    val properties get(): Map<String, Any> = _eventProps

    var name: String? = null
        private set
    var target: EventTargetInterface? = null
        private set
    var isCancelAction = false
    var isStopPropagation = false

    private val _eventProps: MutableMap<String, Any> = HashMap()

    fun <T> getProperty(propName: String): T? {
        // The cast is unchecked, so asking for the wrong T fails where the caller uses the value,
        // not here.
        return _eventProps.get(propName) as T?
    }

    fun removeProperty(propName: String?) {
        if (propName != null && propName.isNotEmpty()) {
            _eventProps.remove(propName)
        }
    }

    fun setProperties(properties: Map<String, Any>) {
        // Overwrites matching keys and keeps all others.
        _eventProps.putAll(properties)
    }

    fun setProperty(propName: String?, propValue: Any?) {
        // Empty names and null values are ignored, so a property cannot be cleared by setting
        // null; use removeProperty.
        if (propName != null && propName.isNotEmpty() && propValue != null) {
            _eventProps[propName] = propValue
        }
    }

    companion object {
        /**
         * @param eventName Name of the event
         * @return Event Event generated
         */
        @JvmStatic fun createEvent(eventName: String?): Event {
            return createEvent(eventName, null, null)
        }

        /**
         * @param eventName Name of the event
         * @param target Target associated with the event creation
         * @return Event Event generated
         */
        @JvmStatic fun createEvent(eventName: String?, target: EventTargetInterface?): Event {
            return createEvent(eventName, target, null)
        }

        /**
         * @param eventName Name of the event
         * @param target Target associated with the event creation
         * @param properties Event properties to be iterated and set on the event
         * @return Event Event generated
         */
        @JvmStatic fun createEvent(eventName: String?, target: EventTargetInterface?, properties: Map<String, Any?>?): Event {
            val e = Event()
            e.name = eventName
            e.target = target
            if (properties != null) {
                // Unlike setProperty, null values and empty names are not filtered out here.
                e._eventProps.putAll(properties as Map<String, Any>)
            }
            return e
        }
    }
}
