package com.amazon.grout.common.reactive

import com.amazon.grout.common.reactive.ReactiveSymbols.Pointer
import com.amazon.grout.common.reactive.pubsub.ISubscription
import com.amazon.grout.common.reactive.pubsub.Subscription

/**
 * Extends ReactiveObject and is backed by a MutableList.
 */
open class ReactiveList(
    var backingList: MutableList<Any?> = mutableListOf(),
    context: ReactiveMap = ReactiveMap(),
    fallbackObject: ReactiveList? = null,
    useCache: Boolean = true,
    expectFuncParams: Boolean = true
) : ReactiveObject<Int, ReactiveList>(context, fallbackObject, useCache, expectFuncParams, context.backingMap, null), Iterable<Any?> {

    constructor(backingList: MutableList<Any?>) : this(backingList, ReactiveMap(), null, true)

    init {
        for (i in 0 until (fallbackObject?.size ?: 0)) {
            this.backingList.add(Pointer(i))
        }
    }

    val globalListener: ISubscription<List<Any?>> by lazy {
        Subscription<List<Any?>>(backingList)
    }

    val size: Int
        get() = backingList.size

    /**
     * Add all [elements] to this ReactiveList at the specified [index].
     */
    fun addAll(index: Int, elements: Collection<Any?>): Boolean {

        elements.forEachIndexed { idx, value ->
            backingList.add(idx + index, value)
            clearResultCacheForKey(idx + index)
            listenersForEntry[idx + index]?.update(value)
        }

        for (i in index + elements.size until backingList.size) {
            clearResultCacheForKey(i)
        }

        for (i in index + elements.size until backingList.size) {
            // updating all of the subscriptions from the modified index upwards since they may have changed
            if (this[i] != (if (i + elements.size < backingList.size) this[i + elements.size] else null)) {
                listenersForEntry[i]?.update(backingList[i])
            }
        }

        globalListener.update(backingList)
        return elements.isNotEmpty()
    }

    /**
     * Add all [elements] to this ReactiveList.
     */
    fun addAll(elements: Collection<Any?>): Boolean {
        return addAll(backingList.size, elements)
    }

    /**
     * Clear this ReactiveList and notify all listeners.
     */
    fun clear() {
        val size = backingList.size

        resultCacheForEntry.clear()
        astCacheForEntry.clear()

        backingList.clear()
        setFallbackObject(null)

        for (i in 0..size) {
            listenersForEntry[i]?.update(null)
        }
        globalListener.update(backingList)
    }

    override fun equals(other: Any?) : Boolean {
        if(other !is ReactiveList) {
            return false
        }
        return this.backingList == other.backingList && this._fallbackObject == other._fallbackObject
    }

    /**
     * Return the values of this ReactiveList as a plain list, leaving out null values.
     *
     * If [deepCopy] is set to true then any backing list or map will be copied as opposed to referenced.
     */
    fun getAllAsList(deepCopy: Boolean = false) : List<Any?> {
        val list = mutableListOf<Any?>()
        for(i in 0 until backingList.size) {
            var value = get(i)
            if(value is ReactiveMap) {
                value = value.getAllAsMap()
            } else if(value is ReactiveList) {
                value = value.getAllAsList()
            } else if(value is Array<*>) {
                value = if (deepCopy) deepCopy(value).toMutableList() else value.toMutableList()
            } else if(value is Map<*,*>) {
                value = if (deepCopy) deepCopy(value) else value
            } else if(value is List<*>) {
                value = if (deepCopy) deepCopy(value) else value
            }
            if(value != null) {
                list.add(value)
            }
        }
        return list
    }

    override fun hashCode(): Int {
        return backingList.hashCode()
    }

    /**
     * Returns a ReactiveIterator for this ReactiveList
     */
    override fun iterator() : Iterator<Any?> {
        return ReactiveIterator(this, 0)
    }

    /**
     * Returns the subscription for the entry at [index]. Nested reactive values give their
     * global listener unless [lastUpdateOnly] is set.
     */
    fun listen(index: Int, lastUpdateOnly: Boolean): ISubscription<out Any?> {

        val value = this[index]

        val subscription = if (value is ReactiveMap && !lastUpdateOnly) {
            value.globalListener
        } else if (value is ReactiveList && !lastUpdateOnly) {
            value.globalListener
        } else {
            listenersForEntry.getOrPut(index) { Subscription(value) }
        }
        return subscription
    }

    class ReactiveIterator(val reactiveList: ReactiveList, var currIndex: Int) : ListIterator<Any?> {
        fun add(element: Any?) {
            reactiveList.addAll(currIndex++,listOf(element))
        }

        override fun hasNext(): Boolean {
            return currIndex < reactiveList.size
        }

        override fun hasPrevious(): Boolean {
            return currIndex - 1 > 0
        }

        override fun next(): Any? {
            return reactiveList[currIndex++]
        }

        override fun nextIndex(): Int {
            return currIndex + 1
        }

        override fun previous(): Any? {
            return reactiveList[currIndex - 1]
        }

        override fun previousIndex(): Int {
            return currIndex - 1
        }

        fun remove() {
            reactiveList.removeAt(--currIndex)
        }

        fun set(element: Any?) {
            reactiveList.set(currIndex - 1, element)
        }

    }

    /**
     * get the value from this ReactiveList at the specified [key]. [key] must be an Int.
     */
    override fun rawGet(key: Int): Any? {
        return backingList[(key as Number).toInt()]
    }

    /**
     * Put the value, [value],  into this ReactiveList at the specified[key]. [key] must be an Int.
     */
    override fun rawPut(key: Int, value: Any?) {
        backingList[(key as Number).toInt()] = value
    }

    /**
     * Remove and return the value from this ReactiveList at the specified [index].
     */
    fun removeAt(index: Int) : Any? {

        val subscriptions = ArrayList<Pair<ISubscription<Any?>,Any?>>()
        val cacheIndexes = ArrayList<Int>()

        for(i in index + 1 until backingList.size) {
            if(this[i] != this[i - 1]) {
                listenersForEntry[i - 1]?.run {
                    subscriptions.add(Pair(this, this@ReactiveList[i]))
                }
                cacheIndexes.add(i - 1)
            }
        }

        val res = backingList.removeAt(index)
        subscriptions.forEach {
            it.first.update(it.second)
        }
        cacheIndexes.add(backingList.size)
        cacheIndexes.forEach {
            clearResultCacheForKey(it)
        }
        globalListener.update(backingList)
        return res
    }

    /**
     * Replace the value in this ReactiveList at the [index] with [element].
     */
    fun set(index: Int, element: Any?): Any? {
        val res = this[index]
        if(res == element) {
            return res
        }
        backingList[index] = element
        clearResultCacheForKey(index)
        listenersForEntry[index]?.run {
            this.update(element)
        }
        globalListener.update(backingList)
        return res
    }

    open fun setFallbackObject(fallbackObject: ReactiveList?) {

        val oldFallback = this._fallbackObject as ReactiveList?
        val fbSet = oldFallback == null

        verifyNoCyclicalConnection(fallbackObject)
        this._fallbackObject = fallbackObject

        if(fbSet) {
            for(i in 0 until (fallbackObject?.size ?: 0)) {
                backingList.add(Pointer(i))
            }
        } else {
            val newSize = fallbackObject?.size ?: 0
            backingList.forEach {
                if(it is Pointer) {
                    val oldValue = oldFallback?.get(it.index)
                    val newValue = if (it.index < newSize) fallbackObject?.get(it.index) else null
                    if(oldValue != newValue) {
                        listenersForEntry[it.index]?.update(newValue)
                    }
                }
            }
            // The pointers follow the new fallback's size, and no value read through the old one stays cached
            backingList.removeAll { it is Pointer && it.index >= newSize }
            for(i in backingList.count { it is Pointer } until newSize) {
                backingList.add(Pointer(i))
            }
            resultCacheForEntry.clear()
        }


    }

    /**
     * Return a list of elements from this ReactiveList.
     *
     * Items will be taken from index [from] until index [to]
     */
    fun subList(from: Int, to: Int): List<Any?> {
        val subList = mutableListOf<Any?>()

        for (i in from until to) {

            val value = backingList[i].run {
                if(this is Pointer) {
                    (_fallbackObject as ReactiveList?)?.get(this.index)
                } else {
                    this
                }
            }

            subList.add(value)
        }

        return subList
    }

    override fun toString(): String {
        return "$backingList, fallback: ${this._fallbackObject}"
    }

    override fun updateGlobalListener() {
        globalListener.update(backingList, true)
    }
}
