/*
 * Extends CountDownLatch so a wait can end in an AbortedException instead of a normal release.
 * abort() sets a flag and counts down to zero, which wakes every waiter, and each await override
 * checks that flag once the wait returns.
 */
package com.amazon.mosaic.common.crossplatform

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class AbortableCountDownLatch(count: Int) : CountDownLatch(count) {
    private var aborted = false

    fun abort() {
        // A latch already at zero has released its waiters normally, so abort leaves the flag
        // unset and later awaits return without throwing.
        if (count == 0L) {
            return
        }
        aborted = true
        // Release all waiters; they see the aborted flag and throw.
        while (count > 0) countDown()
    }

    override fun await(timeout: Long, unit: TimeUnit?): Boolean {
        val await = super.await(timeout, unit)
        if (aborted) throw AbortedException()
        return await
    }

    override fun await() {
        super.await()
        if (aborted) throw AbortedException()
    }

    fun await(timeout: Long): Boolean {
        return await(timeout, TimeUnit.MILLISECONDS)
    }
}
