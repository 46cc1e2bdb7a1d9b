package com.amazon.grout.common.reactive

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.reactive.pubsub.ISubscription
import com.amazon.grout.common.reactive.pubsub.Subscription
import com.amazon.grout.common.reactive.resolvers.DefaultValueRegistry

/**
 * A reactive map made up of key value pairs.
 */
class ReactiveMap(var backingMap : MutableMap<String,Any?> = HashMap(),
                  context : ReactiveMap? = asContext(),
                  fallback : ReactiveMap? = null,
                  observable : Boolean = true,
                  listenable : Boolean = true,
                  parent : ReactiveMap? = null,
                  val isContext : Boolean = false) : ReactiveObject<String,ReactiveMap>(context,
                                                                            fallback,
                                                                            observable,
                                                                            listenable,
                                                                            context?.backingMap ?: backingMap,
                                                                            parent), Map<String, Any?> {

    companion object {
        fun asContext() : ReactiveMap {
            return this.asContext(mutableMapOf(),null)
        }
        fun asContext(initMap : MutableMap<String,Any?>,map : ReactiveMap?) : ReactiveMap {
            // Passing context = null explicitly keeps the default asContext() from running again,
            // which would recurse without end.
            return ReactiveMap(
                backingMap = initMap,
                context = null,
                observable = false,
                listenable = true,
                parent = map,
                isContext = true,
            )
        }
    }

    //****** Constructors ******//

    constructor(backingMap : MutableMap<String,Any?>, context : ReactiveMap?) : this(backingMap, context, null, true, true, null, false)

    init {
        var node : IContextContainer? = parent
        var count = 0
        // Walks at most 1001 parents. The loop ends with a non-null node either on reaching this
        // map or after 1001 steps, so a chain longer than that is rejected as circular too.
        while(node != null && node !== this && count <= 1000){
            node = node.parent
            count++
        }
        if(node != null){
            throw IllegalStateException("Circular context set detected, having a circular context chain will cause stack overflow issues")
        }
    }

    //****** Functions ******//

    fun getAllAsMap(clone : Boolean = false) : Map<String,Any?> {
        // Layers are copied lowest first (defaults, then fallback, then own entries), so a later
        // layer overwrites the same key.
        val all = mutableMapOf<String,Any?>()

        this.getDefaultValues()?.getAllAsMap()?.let {
            all.putAll(it)
        }

        this._fallbackObject?.getAllAsMap()?.let {
            all.putAll(it)
        }

        properAccess {
            this.backingMap.forEach { (key,value) ->
                val curr = when(value){
                    is String -> this[key]
                    is ReactiveMap -> value.getAllAsMap()
                    is ReactiveList -> value.getAllAsList()
                    is Array<*> -> if(clone) deepCopy(value).toMutableList() else value.toMutableList()
                    is Map<*,*> -> if(clone) deepCopy(value as MutableMap<String,Any?>) else value
                    is List<*> -> if(clone) deepCopy(value as MutableList<Any?>) else value
                    else -> value
                }

                // Null values are skipped, so an own null leaves the fallback or default value in
                // the result.
                curr?.let {
                    all[key] = it
                }
            }
        }

        return all
    }

    //****** Overrides ******//

    private class MutableEntry(override val key : String, val map : ReactiveMap) : Map.Entry<String,Any?> {
        override val value : Any?
            get() = this.map[this.key]

        fun setValue(newValue : Any?) : Any? {
            return this.map.put(this.key,newValue)
        }
    }

    /**
     * @return An entry for each distinct key found in the backing collections
     */
    override val entries : Set<Map.Entry<String, Any?>> get() {
        // Own keys come first, then fallback, then defaults; a key already seen is not added
        // again. Each entry reads its value through this map's get.
        val entries = mutableSetOf<Map.Entry<String,Any?>>()
        val keys = mutableSetOf<String>()
        this.properAccess {
            this.backingMap.forEach {(k,_) ->
                if(!keys.contains(k)){
                    entries.add(MutableEntry(k,this))
                    keys.add(k)
                }
            }
        }
        this._fallbackObject?.entries?.forEach {(k,_) ->
            if(!keys.contains(k)){
                entries.add(MutableEntry(k,this))
                keys.add(k)
            }
        }

        this.getDefaultValues()?.entries?.forEach { (k,_) ->
            if(!keys.contains(k)){
                entries.add(MutableEntry(k,this))
                keys.add(k)
            }
        }

        return entries
    }

    /**
     * @return The keys from each backing collection
     */
    override val keys : MutableSet<String> get() {
        val set = mutableSetOf<String>()

        this.properAccess {
            set.addAll(this.backingMap.keys)
        }
        this._fallbackObject?.let { set.addAll(it.keys) }
        this.getDefaultValues()?.let { set.addAll(it.keys) }

        return set
    }

    /**
     * @return The summed sizes of the backing collections
     */
    override val size : Int get() {
        // A key present in several layers is counted once per layer. Own {a} with fallback {a, b}
        // gives 3, while keys holds 2.
        val base = this.properAccess {
            this.backingMap.size
        } ?: 0
        return base + (this._fallbackObject?.size ?: 0) + (this.getDefaultValues()?.size ?: 0)
    }

    /**
     * @return The generic object found at the specified key
     */
    override fun get(key : String) : Any? {
        // For "type" a non-null default wins over this map's own and fallback values.
        val curr : Any? = if(key == "type"){
            val value = this.getDefaultValues()?.get(key)
            if(value != null) return value
            this[key,true]
        } else{
            this[key, true]
        }
        return curr
    }

    /**
     * Removes a key and the value from the map if the key exists
     * @param key The key used to remove an entry from the map
     * @return The object removed from the map
     */
    fun remove(key : String) : Any? {
        val current = this.properAccess {
            this.backingMap.remove(key)
        }
        this.clearResultCacheForKey(key)

        // Listeners fire only when a non-null value was removed. They receive this[key], which may
        // still resolve through the fallback or defaults.
        current?.let {
            val entryValue = this[key]
            if(this.listenersForEntry.containsKey(key)) {
                this.listenersForEntry[key]?.update(entryValue)
            }
            this.globalListener.update(this.backingMap, true)
        }
        return current
    }

    internal fun <T> properAccess(func : () -> T) : T? {
        // Context maps route every backing map access through accessContext. Callers treat a null
        // result as false or 0.
        return if(this.isContext){
            this.accessContext {
                func()
            }
        }
        else func()
    }

    /**
     * Clears the object backing this map
     */
    fun clear() {
        // Taken before the fallback and defaults are dropped, so listeners of keys that only lived
        // there still get an update.
        val previousKeys = this.keys
        this.properAccess {
            this.backingMap.clear()
        }
        this.resultCacheForEntry.clear()
        this.astCacheForEntry.clear()
        this.verifyNoCyclicalConnection(null)
        this._fallbackObject = null
        // Left null so the next getDefaultValues call resolves the defaults again.
        this._defaultValues = null
        this.globalListener.update(this.backingMap, true)

        val listenListItems = mutableListOf<Pair<Any?, ISubscription<Any?>>>()
        previousKeys.forEach { k ->
            this.listenersForEntry[k]?.let { sub ->
                listenListItems.add(
                    Pair(this[k], sub)
                )
            }
        }
        if (listenListItems.size > 0) {
            listenListItems.forEach { pair ->
                pair.second.update(pair.first)
            }
        }
    }

    override fun containsValue(value : Any?) : Boolean {
        var containedInBacking = this.properAccess{
            this.backingMap.containsValue(value)
        } ?: false
        var containedInFallback = false
        this._fallbackObject?.let {
            containedInFallback = it.containsValue(value)
        }
        return containedInBacking || containedInFallback
    }

    /**
     * Checks if a key exists in any of the backing collections
     * @param key The key to look for in the backing collections
     * @return Whether or not the key exists in any of the backing collections
     */
    override fun containsKey(key : String) : Boolean {
        val containedInBacking = this.properAccess {
            this.backingMap.containsKey(key)
        } ?: false

        if(containedInBacking){
            return true
        }
        // Layers are checked in order and the check stops at the first hit, so defaults are only
        // resolved when neither own entries nor the fallback hold the key.
        val containedInFallback = this._fallbackObject?.containsKey(key) ?: false
        if(containedInFallback){
            return true
        }
        val containedInDefault = this.getDefaultValues()?.containsKey(key) ?: false
        if(containedInDefault){
            return true
        }

        return false
    }

    override fun equals(other : Any?) : Boolean {
        if(other === this) return true
        return this.properAccess{
            this.backingMap == other
        } ?: false
    }

    /**
     * @return A listener that will fire updates when the map is created or updated (raw) or cleared
     */
    val globalListener : ISubscription<Map<String,Any?>> by lazy{
        Subscription<Map<String,Any?>>(this.backingMap)
    }

    override fun hashCode() : Int {
        val base = this.properAccess {
            this.backingMap.hashCode()
        } ?: 0
        var hashcode = base

        this._fallbackObject?.let {
            // Each layer folds in as layer * 37 + hash so far. Backing 5, fallback 2, defaults 3
            // gives 2*37+5 = 79, then 3*37+79 = 190.
            hashcode = it.hashCode() * 37 + hashcode
        }
        this.getDefaultValues()?.let {
            hashcode = it.hashCode() * 37 + hashcode
        }
        return hashcode
    }

    /**
     * @return Whether all backing collections are empty
     */
    override fun isEmpty() : Boolean {
        val backingMapEmpty = this.properAccess {
            this.backingMap.isEmpty()
        } ?: false
        return if(backingMapEmpty){
            // A missing fallback or default layer counts as empty.
            this._fallbackObject?.isEmpty() ?: true &&
            this.getDefaultValues()?.isEmpty() ?: true
        } else false
    }

    /**
     * Returns a listener for the entry at the given key. Nested maps and lists hand out their own global listener
     * unless only the entry listener is requested.
     */
    fun listen(key : String, entryOnly : Boolean = false) : ISubscription<*> {
        val value = this.get(key)
        val subscription = this.listenersForEntry[key]
        // Nested maps and lists hand out their own global listener. Otherwise one entry
        // subscription per key is created on first request, seeded with the current value, and
        // reused afterwards.
        return if(value is ReactiveMap && !entryOnly) value.globalListener
        else if(value is ReactiveList && !entryOnly) value.globalListener
        else subscription ?: Subscription<Any?>(this.get(key)).also { this.listenersForEntry[key] = it }
    }

    /**
     * Adds an entry to the map and triggers updates for listeners if this entry has any listeners
     * @param value The object to add to the map
     * @param key The key to apply to the object being added to the map
     * @return Whether or not this map was updated (false if the key already held an equal value)
     */
    operator fun set(key : String, value : Any?) : Boolean {
        return this.put(key,value,false)
    }

    /**
     * Adds an entry to the map and triggers updates for listeners if this entry has any listeners
     * @param value The object to add to the map
     * @param key The key to apply to the object being added to the map
     * @return Whether or not this map was updated (false if the key already held an equal value)
     */
    fun put(key : String, value : Any?)  : Boolean {
        return this.put(key,value,false)
    }

    fun putAll(from : Map<out String, Any?>) {
        // Latches once any put changes something. The global listener then fires a single time
        // instead of once per entry.
        var doneUpdating = false
        from.forEach { (key, value) ->
            val updated = this.put(key,value,true)
            if(!doneUpdating) doneUpdating = updated
        }
        if(doneUpdating) this.globalListener.update(this.backingMap, true)
    }

    private fun put(key: String, value: Any?, silent: Boolean) : Boolean {
        val previousEntry = this.properAccess {
            this.backingMap[key]
        }
        // The containsKey check makes putting null under an absent key count as a change. Both
        // previousEntry and value are null, yet the key is stored and listeners fire.
        if(previousEntry != value || (this.properAccess { this.backingMap.containsKey(key) } != true)){
            var valueToSet = value
            // Cleared before the new value is stored so no cached result for this key outlives the
            // change.
            this.clearResultCacheForKey(key)
            // Plain maps, lists and arrays are wrapped in reactive containers. Every nested
            // container gets the context as parent, or this map when there is no context.
            when(valueToSet){
                is ReactiveMap -> {
                    valueToSet.parent = this.context ?: this
                }
                is MutableMap<*,*> -> {
                    valueToSet = ReactiveMap(value as MutableMap<String, Any?>)
                    valueToSet.parent = this.context ?: this
                }
                is ReactiveList -> {
                    valueToSet.parent = this.context ?: this
                }
                is MutableList<*> -> {
                    valueToSet = ReactiveList(value as MutableList<Any?>)
                    valueToSet.parent = this.context ?: this
                }
                is Array<*> -> {
                    valueToSet = ReactiveList((value as Array<Any>).toMutableList())
                    valueToSet.parent = this.context ?: this
                }
            }

            this.properAccess {
                this.backingMap[key] = valueToSet
            }
            // Evaluate string values when evaluation is on by default or enabled for this key
            if(this.evaluateByDefault || this.evaluateEnabled.contains(key)){
                if(valueToSet is String){
                    valueToSet = this.evaluateExpression(key,valueToSet)
                }
            }
            if(this.listenersForEntry.containsKey(key)){
                this.listenersForEntry[key]?.update(valueToSet)
            }
            // putAll passes silent = true and fires the global listener itself after its loop.
            if(!silent){
                this.globalListener.update(this.backingMap, true)
            }
            return true
        }
        else return false
    }

    override fun toString() : String {
        return "(${this.properAccess {
            this.backingMap
        }} fallbackMap: ${this._fallbackObject} defaultValues: ${this.getDefaultValues()})"
    }

    /**
     * Fires updates to the globalListener
     */
    override fun updateGlobalListener(){
        this.globalListener.update(this.backingMap, true)
    }

    //*** IContextContainer Overrides ***//

    override fun rawGet(key : String) : Any? {
        return this.properAccess(ReactiveMapRawGetAccess(this, key))
    }

    override fun rawPut(key : String, value : Any?) {
        this.properAccess(ReactiveMapRawPutAccess(this, key, value))
    }

    //*** Overrides ***//

    private var _defaultValues : ReactiveMap? = null

    override val defaultObject : ReactiveObject<String,ReactiveMap>?
        get() = this.getDefaultValues()

    /**
     * One value per distinct key, each read through get, so it can differ from the raw backing
     * values.
     */
    override val values : Collection<Any?> get() = keys.map { this[it] }

    internal fun getDefaultValues() : ReactiveMap? {
        // A null result is not kept, so resolve is tried again on every call until it returns a
        // map.
        if(this._defaultValues == null){
            this._defaultValues = DefaultValueRegistry.resolve(this)
        }
        return this._defaultValues
    }

}
