/*
 * Checks that a Subscription whose subscriber throws on the initial value is not left locked: an
 * update from another thread must finish within two seconds and set the value to 2. The thread is
 * a daemon, so a hang cannot keep the JVM alive.
 */
package com.amazon.grout.common.reactive.pubsub

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionTest {
    @Test
    fun aSubscriberThatThrowsOnItsFirstValueDoesNotKeepTheLock() {
        val sub = Subscription<Any?>(1)
        try {
            sub.subscribe { throw IllegalStateException("bad subscriber") }
        } catch (e: IllegalStateException) {
        }
        val updated = CountDownLatch(1)
        thread(isDaemon = true) { sub.update(2); updated.countDown() }
        assertTrue(updated.await(2, TimeUnit.SECONDS))
        assertEquals(2, sub.value)
    }
}
