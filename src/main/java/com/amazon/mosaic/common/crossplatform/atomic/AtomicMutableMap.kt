/*
 * A map that keeps its entries in a HashMap held by an AtomicReference and guards size, lookups
 * and all writes with a ReentrantLock. Each write runs a lambda through updateAndGet or
 * getAndUpdate that changes the held HashMap in place and returns that same map, so the reference
 * keeps pointing at one instance. The entries, values and keys views and isEmpty read the map
 * without the lock. Callers may wrap several calls in lock and unlock, and because the lock is
 * reentrant the locked methods still work for the holding thread.
 */
package com.amazon.mosaic.common.crossplatform.atomic

import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * capacity only sizes the initial HashMap, and keySet is kept as its own property, separate from
 * keys.
 */
class AtomicMutableMap<K, V>(
    private val capacity: Int = 10,
    entries: MutableSet<MutableMap.MutableEntry<K, V>>,
    val keySet: Set<K>,
    values: MutableCollection<V>
) : AtomicReference<MutableMap<K, V>>(HashMap(capacity)), MutableMap<K, V> {

    constructor() : this(
        capacity = 10,
        entries = emptySet<MutableMap.MutableEntry<K, V>>().toMutableSet(),
        keySet = emptySet<K>().toMutableSet(),
        values = emptySet<V>().toMutableSet()
    )

    private val reentrantLock = ReentrantLock()

    init {
        updateAndGet {
            entries.forEach { entry -> it[entry.key] = entry.value }
            // zip pairs by iteration order and stops at the shorter side, so 3 keys with 2 values
            // store 2 pairs; this runs after entries, so a shared key ends with the paired value.
            keySet.asSequence().zip(values.asSequence()).forEach { pair ->
                it[pair.first] = pair.second
            }
            it
        }
    }

    /**
     * Returns the number of stored entries.
     */
    override val size: Int
        get() = reentrantLock.withLock { get().size }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = get().entries

    override val values: MutableCollection<V>
        get() = get().values

    override fun clear() {
        reentrantLock.withLock {
            updateAndGet {
                it.clear()
                it
            }
        }
    }

    override fun containsKey(key: K): Boolean {
        return reentrantLock.withLock { get().containsKey(key) }
    }

    override fun containsValue(value: V): Boolean {
        return reentrantLock.withLock { get().containsValue(value) }
    }

    override fun get(key: K): V? {
        return reentrantLock.withLock { get()[key] }
    }

    override val keys: MutableSet<K>
        get() = get().keys

    override fun isEmpty(): Boolean {
        return get().isEmpty()
    }

    /**
     * Acquires the lock that guards updates; release it with [unlock].
     */
    fun lock() {
        reentrantLock.lock()
    }

    /**
     * getAndUpdate returns the map, not the old value, so the previous value is captured from
     * HashMap.put inside the lambda; it is null when the key was absent.
     */
    override fun put(key: K, value: V): V? {
        var prev: V? = null
        reentrantLock.withLock {
            getAndUpdate {
                prev = it.put(key, value)
                it
            }
        }
        return prev
    }

    override fun putAll(from: Map<out K, V>) {
        reentrantLock.withLock {
            getAndUpdate {
                it.putAll(from)
                it
            }
        }
    }

    override fun remove(key: K): V? {
        var prev: V? = null
        reentrantLock.withLock {
            getAndUpdate {
                prev = it.remove(key)
                it
            }
        }
        return prev
    }

    /**
     * Releases the lock acquired by [lock].
     */
    fun unlock() {
        // Throws IllegalMonitorStateException if the calling thread does not hold the lock; each
        // lock call needs its own unlock.
        reentrantLock.unlock()
    }

}
