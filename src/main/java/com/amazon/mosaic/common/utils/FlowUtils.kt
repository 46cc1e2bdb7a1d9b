/*
 * Suspends until cancelled, since StateFlow collection never completes, passing each value to
 * block.
 */
package com.amazon.mosaic.common.utils

import kotlinx.coroutines.flow.StateFlow

public object FlowUtils {
    public suspend fun <T> collectFromFlow(
        flow: StateFlow<T>,
        block: (T) -> Unit,
    ) {
        flow.collect {
            block(it)
        }
    }
}
