/*
 * MutableList backed by a list held in an AtomicReference, where each mutating call takes one
 * shared ReentrantLock and edits the list in place inside updateAndGet. The lambda returns the
 * same list, so these methods never replace the reference, and results are copied out through a
 * local variable and returned after unlocking. Reads such as size, contains and get skip the lock
 * and see the live list. Iterators wrap the list's own iterator and lock only their mutating
 * steps, while public lock() and unlock() let a caller group several calls under one hold.
 */
package com.amazon.mosaic.common.crossplatform.atomic

import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

/**
 * Two get methods coexist: the no-argument one from AtomicReference returns the wrapped list,
 * while get(index) is the list accessor, and the bodies below use this.get() for the former.
 */
class AtomicMutableList<E>: AtomicReference<MutableList<E>>(mutableListOf()), MutableList<E> {
    /**
     * Guards each mutating list method and iterator add, remove and set; being reentrant, a thread
     * that holds it through lock() can still call them.
     */
    private val reentrantLock = ReentrantLock()

    /**
     * Read without the lock, so it may reflect the size from before or after a change running on
     * another thread.
     */
    override val size: Int
        get() = this.get().size

    override fun add(element: E): Boolean {
        // Assigned inside the lambda and returned only after the lock is released.
        var result: Boolean = false
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.add(element)
                return@updateAndGet it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result
    }

    override fun add(index: Int, element: E) {
        try {
            reentrantLock.lock()
            this.updateAndGet {
                it.add(index, element)
                return@updateAndGet it
            }
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * Inserts at index and shifts later elements, e.g. [a, b] with index 1 and [x, y] gives [a, x,
     * y, b] and returns true.
     */
    override fun addAll(index: Int, elements: Collection<E>): Boolean {
        var result: Boolean = false
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.addAll(index, elements)
                return@updateAndGet it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result
    }

    override fun addAll(elements: Collection<E>): Boolean {
        var result: Boolean = false
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.addAll(elements)
                return@updateAndGet it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result

    }

    /**
     * Empties the same list instance in place rather than storing a new one.
     */
    override fun clear() {
        try {
            reentrantLock.lock()
            this.updateAndGet {
                it.clear()
                it
            }
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * Reads like this one skip the lock and go straight to the current list.
     */
    override fun contains(element: E): Boolean {
        return this.get().contains(element)
    }

    override fun containsAll(elements: Collection<E>): Boolean {
        return this.get().containsAll(elements)
    }

    /**
     * Delegates to the wrapped list, so an out-of-range index throws that list's
     * IndexOutOfBoundsException.
     */
    override fun get(index: Int): E {
        return this.get()[index]
    }

    override fun indexOf(element: E): Int {
        return this.get().indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return this.get().isEmpty()
    }

    /**
     * Walks the live wrapped list, not a copy; only remove takes the lock, while hasNext and next
     * do not.
     */
    override fun iterator(): MutableIterator<E> {
        return object : MutableIterator<E> {
            private val iter = this@AtomicMutableList.get().iterator()

            override fun hasNext(): Boolean = iter.hasNext()

            override fun next(): E = iter.next()

            override fun remove() {
                try {
                    reentrantLock.lock()
                    iter.remove()
                } finally {
                    reentrantLock.unlock()
                }
            }

        }
    }

    override fun lastIndexOf(element: E): Int {
        return this.get().lastIndexOf(element)
    }

    /**
     * Same pattern as iterator(): navigation is unlocked, while add, remove and set lock around
     * the underlying iterator.
     */
    override fun listIterator(): MutableListIterator<E> {
        return object : MutableListIterator<E> {
            private val iter = this@AtomicMutableList.get().listIterator()

            override fun add(element: E) {
                try {
                    reentrantLock.lock()
                    iter.add(element)
                } finally {
                    reentrantLock.unlock()
                }
            }

            override fun hasNext(): Boolean = iter.hasNext()

            override fun hasPrevious(): Boolean = iter.hasPrevious()

            override fun next(): E = iter.next()

            override fun nextIndex(): Int = iter.nextIndex()

            override fun previous(): E = iter.previous()

            override fun previousIndex(): Int = iter.previousIndex()

            override fun remove() {
                try {
                    reentrantLock.lock()
                    iter.remove()
                } finally {
                    reentrantLock.unlock()
                }
            }

            override fun set(element: E) {
                try {
                    reentrantLock.lock()
                    iter.set(element)
                } finally {
                    reentrantLock.unlock()
                }
            }
        }
    }

    /**
     * Lets a caller hold the lock across several calls; each lock() needs a matching unlock(), and
     * until then other threads block in mutating methods but not in reads.
     */
    fun lock(){
        reentrantLock.lock()
    }

    override fun remove(element: E): Boolean {
        var result: Boolean = false
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.remove(element)
                return@updateAndGet it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result
    }

    /**
     * Returns the removed element, e.g. removeAt(0) on [a, b] returns a and leaves [b].
     */
    override fun removeAt(index: Int): E {
        var result: E? = null
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.removeAt(index)
                return@updateAndGet it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result!!
    }

    /**
     * Returns true if any element was removed, e.g. [a, b, a] minus [a] leaves [b].
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        var result: Boolean = false
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.removeAll(elements)
                it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result
    }

    /**
     * Keeps only elements found in the argument, e.g. [a, b, c] retaining [b] leaves [b] and
     * returns true.
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        var result: Boolean = false
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.retainAll(elements)
                it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result
    }

    /**
     * Returns the element that was replaced at index.
     */
    override fun set(index: Int, element: E): E {
        var result: E? = null
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.set(index, element)
                it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result!!
    }

    /**
     * The lock is held only while the view is created; the view comes from the wrapped list, so it
     * shares its elements, and (1, 3) covers indexes 1 and 2.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> {
        var result: MutableList<E>? = null
        try {
            reentrantLock.lock()
            this.updateAndGet {
                result = it.subList(fromIndex, toIndex)
                it
            }
        } finally {
            reentrantLock.unlock()
        }
        return result!!
    }

    fun unlock() {
        reentrantLock.unlock()
    }

    /**
     * The cursor starts before index, so the first next() returns the element at index and
     * previous() returns the one at index - 1.
     */
    override fun listIterator(index: Int): MutableListIterator<E> {
        return object : MutableListIterator<E> {
            private val iter = this@AtomicMutableList.get().listIterator(index)

            override fun add(element: E) {
                try {
                    reentrantLock.lock()
                    iter.add(element)
                } finally {
                    reentrantLock.unlock()
                }
            }

            override fun hasNext(): Boolean = iter.hasNext()

            override fun hasPrevious(): Boolean = iter.hasPrevious()

            override fun next(): E = iter.next()

            override fun nextIndex(): Int = iter.nextIndex()

            override fun previous(): E = iter.previous()

            override fun previousIndex(): Int = iter.previousIndex()

            override fun remove() {
                try {
                    reentrantLock.lock()
                    iter.remove()
                } finally {
                    reentrantLock.unlock()
                }
            }

            override fun set(element: E) {
                try {
                    reentrantLock.lock()
                    iter.set(element)
                } finally {
                    reentrantLock.unlock()
                }
            }
        }
    }
}
