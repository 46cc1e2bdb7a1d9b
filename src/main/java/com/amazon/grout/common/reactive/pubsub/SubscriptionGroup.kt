/*
 * Fans the values of several keyed subscriptions out to a set of handlers as (key, value) pairs.
 * Each subscription is subscribed as soon as it is added, so its current value reaches the
 * handlers already registered. When the last handler cancels, every source subscription is
 * cancelled.
 */
package com.amazon.grout.common.reactive.pubsub

import java.util.concurrent.locks.ReentrantLock

class SubscriptionGroup {
    private var handlerIdCounter = 0
    private val lock = ReentrantLock()
    internal val subscriptions = mutableMapOf<String, ICancellable>()
    private val handlers = mutableMapOf<Int, (String, Any?) -> Unit>()

    fun add(key: String, subscription: ISubscription<*>) {
        lock.lock()
        subscriptions[key] = subscription.subscribe { data: Any? ->
            lock.lock()
            // The reentrant lock lets this run inside add's subscribe call, which delivers the
            // current value while add still holds the lock.
            for (handler in handlers) {
                try {
                    handler.value(key, data)
                } catch (e: Exception) {
                    // Listener errors are ignored
                }
            }
            lock.unlock()
        }
        lock.unlock()
    }

    fun subscribe(handler: (String, Any?) -> Unit): ICancellable {
        lock.lock()
        val currentId = handlerIdCounter
        handlers[currentId] = handler
        handlerIdCounter++
        lock.unlock()

        return Cancellable {
            lock.lock()
            handlers.remove(currentId)
            if (handlers.isEmpty()) {
                for (sub in subscriptions) {
                    sub.value.cancel()
                }
            }
            lock.unlock()
        }
    }
}
