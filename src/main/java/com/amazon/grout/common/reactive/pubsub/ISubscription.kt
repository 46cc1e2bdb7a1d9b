package com.amazon.grout.common.reactive.pubsub

/**
 * Generic pub-sub holding a current value
 */
interface ISubscription<T> {
    /**
     * The value last accepted by update(); new subscribers get it first.
     */
    val value: T

    /**
     * Adds a subscriber; it gets the current value right away unless [skipInitial] is set
     */
    fun subscribe(
        skipInitial: Boolean = false,
        onCancel: (() -> Unit)? = null,
        subscriber: (T) -> Unit,
    ): ICancellable

    /**
     * @param force always update
     */
    fun update(value: T, force: Boolean = false)
}
