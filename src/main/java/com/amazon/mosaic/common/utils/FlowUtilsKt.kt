@file:JvmName("FlowUtilsKt")

package com.amazon.mosaic.common.utils

import com.amazon.grout.common.reactive.pubsub.Cancellable
import com.amazon.grout.common.reactive.pubsub.ICancellable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects this [Flow] on the given [dispatcher], calling [onEach] for every value and
 * [onCompletion] when the collection ends or fails.
 *
 * Returns an [ICancellable] to clear the [Flow] when the listener is no longer needed.
 */
public fun <T> Flow<T>.collect(
    onEach: (T) -> Unit,
    onCompletion: (Throwable?) -> Unit,
    dispatcher: FlowDispatcher,
): ICancellable {
    // Each call gets its own scope, so cancelling this job affects no other collection.
    val scope = CoroutineScope(SupervisorJob() + dispatcher.dispatcher)
    val job = scope.launch {
        try {
            // Cancelling through the returned handle throws here, so onCompletion receives the
            // cancellation exception.
            collect {
                onEach(it)
            }
        } catch (it: Throwable) {
            onCompletion(it)
            return@launch
        }
        // If onCompletion(null) throws, onCompletion is called a second time with that error.
        try {
            onCompletion(null)
        } catch (it: Throwable) {
            onCompletion(it)
        }
    }
    return Cancellable(
        action = { job.cancel() },
    )
}
