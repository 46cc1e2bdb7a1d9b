package com.amazon.grout.common.reactive.pubsub

/**
 * Callers may need to call cancel() again until it returns true.
 */
interface ICancellable {
    /**
     * Returns true if fully cancelled
     */
    fun cancel(): Boolean

    val isCancelled: Boolean
}
