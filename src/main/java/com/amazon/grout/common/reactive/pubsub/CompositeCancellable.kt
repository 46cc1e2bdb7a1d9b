/*
 * Groups cancellables so that one cancel call cancels each child, drops those that report full
 * cancellation and keeps the rest for a later retry. One shared lock serialises add and cancel. A
 * child added while a cancel pass runs is held back and merged afterwards. The group counts as
 * cancelled only when no children remain, so an empty group is already cancelled.
 */
package com.amazon.grout.common.reactive.pubsub

import java.util.concurrent.locks.ReentrantLock

internal class CompositeCancellable(private val _cancellables: MutableList<ICancellable> = mutableListOf()) :
    ICancellable {
    private var cancelOperationActive = false
    private val lock = ReentrantLock()

    private val delayedCancellableAdditions = mutableListOf<ICancellable>()

    override fun cancel(): Boolean {
        lock.lock()
        cancelOperationActive = true

        val iterator = _cancellables.iterator()
        while (iterator.hasNext()) {
            val cancellable = iterator.next()
            try {
                if (cancellable.cancel()) {
                    iterator.remove()
                }
            } catch (e: Exception) {
                // Crashing here is bad
            }
        }

        cancelOperationActive = false

        if (delayedCancellableAdditions.isNotEmpty()) {
            _cancellables.addAll(delayedCancellableAdditions)
            delayedCancellableAdditions.clear()
        }

        lock.unlock()
        return isCancelled
    }

    fun add(cancellable: ICancellable) {
        lock.lock()
        // A child's cancel can call add on the same thread through the reentrant lock, and adding
        // to the list mid-iteration would break the iterator.
        if (cancelOperationActive) delayedCancellableAdditions.add(cancellable) else _cancellables.add(cancellable)
        lock.unlock()
    }

    override val isCancelled: Boolean
        get() = _cancellables.isEmpty()
}
