/*
 * Number wrapper around java.util.concurrent.atomic.AtomicLong that exposes increment, decrement
 * and add plus the Number conversions, all delegating to the inner value.
 */
package com.amazon.mosaic.common.crossplatform.atomic

class AtomicLong(l: Long): Number() {
    private val innerValue: java.util.concurrent.atomic.AtomicLong = java.util.concurrent.atomic.AtomicLong(l)

    fun decrementAndGet(): Long = innerValue.decrementAndGet()

    /**
     * The increment is narrowed with toLong first, so 2.9 adds 2, and the value from before the
     * addition is returned.
     */
    fun getAndAdd(inc: Number): Long = innerValue.getAndAdd(inc.toLong())

    fun incrementAndGet(): Long = innerValue.incrementAndGet()

    override fun toByte(): Byte = innerValue.toByte()

    override fun toChar(): Char = innerValue.toChar()

    override fun toDouble(): Double = innerValue.toDouble()

    override fun toFloat(): Float = innerValue.toFloat()

    override fun toInt(): Int = innerValue.toInt()

    override fun toLong(): Long = innerValue.toLong()

    override fun toShort(): Short = innerValue.toShort()

    override fun toString(): String = innerValue.toLong().toString()
}
