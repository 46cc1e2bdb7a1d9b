package com.amazon.ceramic.common.controller

import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.reactive.pubsub.Subscription

/**
 * The context (a [ReactiveMap]) a page instance runs in. Its host replaces it with its own;
 * subscribers hear of the change.
 */
class InstanceContext : Subscription<ReactiveMap?>(null) {
    fun replace(context: ReactiveMap) = update(context)
}
