/*
 * Holds a current value and pushes it to callbacks keyed by ever-increasing integer ids.
 * Subscribe, cancel and update share one reentrant lock. Update dispatches only when the new value
 * differs by equals or force is set. Every callback call goes through handle, which wraps both the
 * whole dispatch and each single callback, so a subclass can change how they are invoked. A
 * callback that subscribes or cancels runs on the dispatching thread, so while
 * updateOperationActive is set those changes are queued and then applied after the loop.
 */
package com.amazon.grout.common.reactive.pubsub

import java.util.concurrent.locks.ReentrantLock

open class Subscription<T>(o: T) : ISubscription<T> {
    open var subscriberIdCounter = 0

    private var updateOperationActive = false

    override var value: T = o
        protected set

    private val delayedSubscriberRemovals = mutableSetOf<Int>()
    private val delayedSubscriberAdditions = mutableMapOf<Int, (T) -> Unit>()

    private val subscriberMap: MutableMap<Int, (T) -> Unit> by lazy {
        mutableMapOf()
    }
    private val subUpdateLambda: (T) -> Unit by lazy {
        { o: T ->
            updateOperationActive = true
            subscriberMap.forEach {
                try {
                    handle(it.value, o)
                } catch (e: Exception) {
                    // Crashing here would be bad
                }
            }
            updateOperationActive = false

            if (delayedSubscriberRemovals.isNotEmpty()) {
                delayedSubscriberRemovals.forEach {
                    subscriberMap.remove(it)
                }
                delayedSubscriberRemovals.clear()
            }

            if (delayedSubscriberAdditions.isNotEmpty()) {
                subscriberMap.putAll(delayedSubscriberAdditions)
                delayedSubscriberAdditions.clear()
            }
        }
    }
    private var lock = ReentrantLock()

    override fun subscribe(
        skipInitial: Boolean,
        onCancel: (() -> Unit)?,
        subscriber: (T) -> Unit,
    ): ICancellable {
        lock.lock()
        // The counter only grows, so a removed id is never handed out again.
        val subscriberIdDelegate = subscriberIdCounter++

        // Delay modifying our subscriber map if we are at the iteration step
        if (updateOperationActive) {
            delayedSubscriberAdditions[subscriberIdDelegate] = subscriber
        } else {
            subscriberMap[subscriberIdDelegate] = subscriber
        }

        try {
            if (!skipInitial) {
                // A subscriber added during a dispatch still gets the current value here, but it
                // is not called by that dispatch's loop.
                handle(subscriber, value)
            }
        } finally {
            lock.unlock()
        }

        return Cancellable {
            lock.lock()
            try {
                onCancel?.invoke()
                // During a dispatch the id is only queued, so the subscriber may still get that
                // dispatch's value.
                if (updateOperationActive) {
                    delayedSubscriberRemovals.add(subscriberIdDelegate)
                } else {
                    subscriberMap.remove(subscriberIdDelegate)
                }
            } finally {
                lock.unlock()
            }
        }
    }

    open fun handle(block: (T) -> Unit, currentValue: T) {
        block(currentValue)
    }

    override fun update(value: T, force: Boolean) {
        lock.lock()
        // For example, with a current value of 3, update(3) does nothing and update(3, true) sends
        // 3 to every subscriber again.
        if (force || this.value != value) {
            this.value = value
            try {
                handle(subUpdateLambda, this.value)
            } catch (e: Exception) {
                // Crashing on update dispatch would be bad
            }
        }
        lock.unlock()
    }
}
