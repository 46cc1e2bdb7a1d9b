package com.amazon.grout.common.reactive.pubsub

import com.amazon.mls.api.events.json.JsonSerializer

internal class CompositeCancellable(private val _cancellables: MutableList<ICancellable> = mutableListOf()) :
    ICancellable {
    private var cancelOperationActive = false
    private val lock = JsonSerializer()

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

    override val isCancelled: Boolean
        get() = _cancellables.isEmpty()
}
