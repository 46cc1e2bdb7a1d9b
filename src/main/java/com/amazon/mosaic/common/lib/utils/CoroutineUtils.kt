package com.amazon.mosaic.common.lib.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Provides access to a debounce function which can be used to debounce a method call to only be called after
 * waitMs has elapsed.
 */
object CoroutineUtils {
    fun <T> debounce(
        waitMs: Long = 300L,
        destinationFunction: (T) -> Unit
    ): (T, CoroutineScope?) -> Boolean {
        // Shared by every call of the returned lambda, so a new call cancels the one still
        // waiting.
        var debounceJob: Job? = null // Coroutine for handling the debounce

        return { param: T, coroutineScope: CoroutineScope? ->
            // Cancel any ongoing job if a new request arrives
            debounceJob?.cancel()

            // Launch a new coroutine that waits for `waitMs` and then calls the destination function
            debounceJob = coroutineScope?.launch {
                // Cancellation during this delay stops the coroutine, so only the last param
                // within waitMs reaches the destination.
                delay(waitMs)  // Wait for the debounce timeout
                destinationFunction(param)  // Call the actual function after timeout
            }

            true  // Always true; the destination function runs asynchronously
        }
    }
}
