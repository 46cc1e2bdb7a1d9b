package com.amazon.mosaic.common.utils

import com.amazon.grout.common.multithread.groutLock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Represents a Grout-specific [com.amazon.mosaic.common.utils.FlowDispatcher]. Relies on the
 * Grout exclusive dispatch lock.
 */
public class Grout : FlowDispatcher(
    object : CoroutineDispatcher() {
        // Runs the block on the calling thread while holding the Grout lock.
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            // The block runs inline on the calling thread rather than being posted elsewhere.
            try {
                groutLock.lock()
                block.run()
            } catch (throwable: Throwable) {
                // The lock is released on the failure path and the error is rethrown, so the lock
                // is released whether or not the block throws.
                groutLock.unlock()
                throw throwable
            }
            groutLock.unlock()
        }
    },
)
