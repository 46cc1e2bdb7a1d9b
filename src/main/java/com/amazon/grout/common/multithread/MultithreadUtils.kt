/*
 * Holds one process-wide reentrant lock, reachable from Java through the MultithreadUtilsKt class.
 */
@file:JvmName("MultithreadUtilsKt")

package com.amazon.grout.common.multithread

import java.util.concurrent.locks.ReentrantLock

val groutLock = ReentrantLock()
