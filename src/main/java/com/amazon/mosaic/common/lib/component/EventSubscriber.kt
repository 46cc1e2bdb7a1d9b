/*
 * Receives events delivered by an event target it subscribed to.
 */
package com.amazon.mosaic.common.lib.component

interface EventSubscriber {
    fun onEvent(event: Event?)
}
