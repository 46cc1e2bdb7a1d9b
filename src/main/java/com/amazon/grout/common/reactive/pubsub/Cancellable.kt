/*
 * Wraps a one-shot cancel action behind a lock, so repeated or concurrent cancel calls finish it
 * at most once, while a throwing action stays retryable.
 */
package com.amazon.grout.common.reactive.pubsub

import java.util.concurrent.locks.ReentrantLock

/**
 * Runs [action] on cancel until it has completed once without throwing.
 */
class Cancellable(internal val action: Function0<Unit>) : ICancellable {
    private var cancelled = false
    private val lock = ReentrantLock()

    override fun cancel(): Boolean {
        lock.lock()
        if (!cancelled) {
            try {
                action()
                cancelled = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The flag is read before unlocking, so the return value reflects this call's outcome.
        val cancelled = this.cancelled
        lock.unlock()
        return cancelled
    }

    override val isCancelled: Boolean
        get() = cancelled
}
