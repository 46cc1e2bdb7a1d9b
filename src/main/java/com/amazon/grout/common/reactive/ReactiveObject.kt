/*
 * Stores entries in a delegate context container and resolves reads through list pointers,
 * fallback objects and default objects. get finds the owning object with
 * getObjectAssociatedWithKey, wraps raw maps and lists in reactive wrappers whose context parent
 * points back here, and sends string values to evaluateExpression. Evaluation caches the AST and
 * symbol set on the owning object and the result on this object, then subscribes to each symbol so
 * ReactiveObjectExpressionReevaluator can rerun the expression when a symbol changes. Strings that
 * start with '@' are dereferenced through the nearest "assets" map. clearResultCacheForKey drops a
 * cached result so the next evaluating get recomputes it.
 */
package com.amazon.grout.common.reactive

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ImmutableContextContainer
import com.amazon.grout.common.MutableContextContainer
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.reactive.pubsub.ICancellable
import com.amazon.grout.common.reactive.pubsub.ISubscription
import com.amazon.grout.common.reactive.pubsub.SubscriptionGroup

/**
 * Base class for reactive List and Map implementations.  Adds fallback and default objects, evaluation of string
 * expressions against a context, asset references and change subscriptions for the symbols those expressions use.
 */
abstract class ReactiveObject<KeyType: Any, FallbackObjectType: ReactiveObject<KeyType, FallbackObjectType>>(
    open var context: ReactiveMap?,
    internal var _fallbackObject: FallbackObjectType?,
    var evaluateByDefault: Boolean,
    mutable: Boolean,
    backingMap: MutableMap<String, Any?>?,
    parent: ReactiveMap?
): IContextContainer {
    /**
     * All IContextContainer members (accessContext, parent, isMutable) forward to this container,
     * which init picks once from the mutable flag.
     */
    private val delegate: IContextContainer

    init {
        // Backing map precedence is the explicit backingMap, then the context's backing map
        // (storage shared with the context), then a fresh insertion-ordered LinkedHashMap.
        val backMap = backingMap ?: context?.backingMap ?: LinkedHashMap()

        delegate = if (mutable) {
            MutableContextContainer(backMap, parent)
        } else {
            ImmutableContextContainer(backMap, parent)
        }
        // Runs after delegate is assigned and throws IllegalStateException if the given fallback
        // chain leads back to this object.
        verifyNoCyclicalConnection(_fallbackObject)
    }

    val listenersForEntry       = HashMap<KeyType, ISubscription<Any?>>()
    /**
     * Keys have the form "<key>:<symbol>", matching the fullKey built in
     * subscribeToKeyForExpression; for example "title:user.name".
     */
    val symbolsSubscriptionsForEntry = HashMap<String, ICancellable>()
    /**
     * Symbols that the last symbolization of a key produced, stored on the object that owns the
     * key (possibly a fallback). They are compared against a fresh symbol set to cancel stale
     * subscriptions.
     */
    val symbolsForEntry         = HashMap<KeyType, MutableSet<String>>()
    /**
     * A non-null AST stored on the owning object lets evaluateExpression skip symbolizing the
     * string again.
     */
    val astCacheForEntry        = HashMap<KeyType, ASTNode?>()
    /**
     * Holds results under the requested key on this object; get checks it with containsKey, so a
     * cached null is still a hit.
     */
    val resultCacheForEntry     = HashMap<KeyType, Any?>()
    val evaluateEnabled         = mutableSetOf<KeyType>()
    /**
     * Consulted after the fallback object, both in key lookup and in get's fallback search;
     * subclasses may override this null default.
     */
    open val defaultObject: ReactiveObject<KeyType, FallbackObjectType>?
        get() = null

    override fun <T> accessContext(function: (MutableMap<String, Any?>) -> T): T {
        return delegate.accessContext(function)
    }

    override var parent: IContextContainer?
        get() = delegate.parent
        set(value) {
            delegate.parent = value
        }
    override val isMutable: Boolean
        get() = delegate.isMutable

    abstract fun rawGet(key: KeyType): Any?
    abstract fun rawPut(key: KeyType, value: Any?)
    abstract fun updateGlobalListener()

    /**
     * Clears the result and AST only on this object; an AST cached on a fallback owner for the
     * same key remains.
     */
    fun clearResultCacheForKey(key: KeyType) {
        resultCacheForEntry.remove(key)
        astCacheForEntry.remove(key)
        key.toString().let {
            symbolsSubscriptionsForEntry[it]?.cancel()
            symbolsSubscriptionsForEntry.remove(it)
        }
    }

    /**
     * Converts a ReactiveList to a plain list and a ReactiveMap to a plain map; any other subclass
     * yields null.
     */
    fun deepCopy(): Any? = when(this) {
        is ReactiveList -> this.getAllAsList(deepCopy = true)
        is ReactiveMap -> this.getAllAsMap(clone = true)
        else -> null
    }

    fun evaluateExpression(key: KeyType, expression: String): Any? {
        // Expressions need a context: this object's context, or this object itself when it is a
        // ReactiveMap; otherwise null is returned and nothing is cached.
        val contextRef = context ?: (if (this is ReactiveMap) this else null) ?: return null
        var cache = symbolsSubscriptionsForEntry
        val associated = getObjectAssociatedWithKey(key)
        val astCache = associated?.let {
            it.first.astCacheForEntry[it.third]
        }
        val symbolsCache = associated?.let {
            it.first.symbolsForEntry[it.third]
        }

        // With a cached AST, the expression is evaluated inside the context's accessContext and
        // subscriptions are renewed from the cached symbols. A missing AST or a NotAvailable
        // result falls through to full symbolization below.
        var output: Any? = if (astCache != null) {
            val result = contextRef.accessContext(ReactiveObjectCachedAstEvaluation(astCache, contextRef))
            subscribeToKeysForExpression(
                key, symbolsCache, expression, contextRef, cache
            )
            result
        } else {
            ReactiveSymbols.NotAvailable
        }
        if (output == ReactiveSymbols.NotAvailable) {
            // The raw string is the default result, so text without '$' (e.g. "Hello") or text
            // starting with "#[" is returned unevaluated, apart from the '@' asset check.
            output = expression
            // Symbolize the expression, refresh the cached AST and drop subscriptions to symbols no longer used
            if (expression.contains('$') && !expression.startsWith("#[")) {
                val result = evaluator.symbolizeString(expression, contextRef)
                val symbolizedKeys = result.symbolizedKeys.toMutableSet()
                val ast = result.ast

                cache = symbolsSubscriptionsForEntry
                getObjectAssociatedWithKey(key)?.apply {
                    val obj = first
                    obj.astCacheForEntry[third] = ast
                    // The old symbol set minus the new one gives the stale symbols: old {a, b} and
                    // new {b, c} cancel only the subscription for "<key>:a".
                    val keysToRemove = obj.symbolsForEntry[third] ?: mutableSetOf()
                    keysToRemove.removeAll(symbolizedKeys)
                    keysToRemove.forEach {
                        // Builds the same "<key>:<symbol>" form that subscribeToKeyForExpression
                        // stores under.
                        val key = "$key:$it"
                        cache[key]?.cancel()
                        cache.remove(key)
                    }
                    obj.symbolsForEntry[third] = symbolizedKeys
                }
                // Each symbol's previous subscription is cancelled inside
                // subscribeToKeyForExpression before a new one is made, so re-evaluation does not
                // stack listeners.
                subscribeToKeysForExpression(key, symbolizedKeys, expression, contextRef, symbolsSubscriptionsForEntry)
                output = result.evaluatedResult
            }
        }
        // Any string result, whether raw or evaluated, that starts with '@' is an asset reference;
        // an unresolved reference becomes null.
        output = if (output is String && (output as? String)?.startsWith("@") == true) {
            resolveAsset(output as String)
        } else {
            output
        }
        // Stored even when null, so the next evaluating get returns it directly until
        // clearResultCacheForKey removes it.
        resultCacheForEntry[key] = output
        return output
    }

    open operator fun get(key: KeyType): Any? {
        return get(key, true)
    }

    operator fun get(
        key: KeyType,
        evaluate: Boolean
    ): Any? {
        // Only evaluating reads use the cache; get(key, false) always looks up the raw or wrapped
        // value.
        if (evaluate && resultCacheForEntry.containsKey(key)) {
            return resultCacheForEntry[key]
        }
        // A key held by neither this object nor its fallback or default chain reads as null.
        val associated = getObjectAssociatedWithKey(key) ?: return null
        // Values owned by another object are read from it unevaluated
        val isForeign = associated.first !== this
        val raw = associated.let { (owner, _, actualKey) ->
            (if (isForeign) {
                // A foreign owner is read without evaluation, so a string it holds is evaluated
                // below against this object's context. A null value becomes NotAvailable and
                // finally null.
                owner.get(actualKey, false)
            } else {
                owner.rawGet(actualKey)
            }) ?: ReactiveSymbols.NotAvailable
        }
        val operator = associated.second
        // Searches the fallback object, then the default object, under the same key. For lists the
        // key must be an Int in 0 until size, otherwise that source yields null.
        fun getFallback(): Any? {
            return when (_fallbackObject) {
                is ReactiveList -> {
                    (key as Int).let { index ->
                        if (index < 0) return@let null
                        (_fallbackObject as ReactiveList).takeIf {
                            it.size > index
                        }?.get(index)
                    }
                }
                is ReactiveMap -> {
                    _fallbackObject!![key]
                }
               else -> null
            } ?: when (defaultObject) {
                is ReactiveList -> {
                    (key as Int).let { index ->
                        if (index < 0) return@let null
                        (defaultObject as ReactiveList).takeIf {
                            it.size > index
                        }?.get(index)
                    }
                }
                is ReactiveMap -> {
                    defaultObject!![key]
                }
                else -> null
            }
        }
        if (raw is String && evaluate) {
            return evaluateExpression(key, raw)
        } else if (raw is ReactiveMap) {
            if (isForeign) {
                // A map that comes from a fallback is wrapped in a new ReactiveMap that uses it as
                // fallback. The wrapper is stored here through rawPut, so later lookups of the key
                // find the local wrapper first.
                return ReactiveMap(fallback = raw, observable = evaluate).also {
                    rawPut(key, it)
                    it.context?.let {
                        it.parent = this.context ?: if (this is ReactiveMap) {
                            this
                        } else null
                    }
                }
            }
            // A local nested map without its own fallback inherits the matching fallback or
            // default entry. A key that matched through the Replace operator skips this
            // inheritance. verifyNoCyclicalConnection throws before a cycle can be linked.
            if (raw._fallbackObject == null && operator != ReactiveSymbols.Operator.Replace) {
                getFallback()?.let {
                    val fallback = it as? ReactiveMap
                    raw.verifyNoCyclicalConnection(fallback)
                    raw._fallbackObject = fallback
                }
            }
            // Points the nested context's parent at this level (this context, or this map), so
            // symbol lookups inside it climb up through here.
            raw.context?.let {
                it.parent = this.context ?: if (this is ReactiveMap) {
                    this
                } else null
            }
        } else if (raw is ReactiveList) {
            if (isForeign) {
                return ReactiveList(fallbackObject = raw, useCache = evaluate).also {
                    rawPut(key, it)
                    it.context?.let {
                        it.parent = this.context ?: if (this is ReactiveMap) {
                            this
                        } else null
                    }
                }
            }
            // Same inheritance rule as for nested maps, applied through setFallbackObject.
            if (raw._fallbackObject == null && operator != ReactiveSymbols.Operator.Replace) {
                getFallback()?.let {
                    raw.setFallbackObject(it as? ReactiveList)
                }
            }
            raw.context?.let {
                it.parent = this.context ?: if (this is ReactiveMap) {
                    this
                } else null
            }
        } else if (raw is MutableMap<*, *>) {
            // A plain map or list is wrapped once and written back through rawPut, so the next get
            // returns the stored wrapper instead of building another one.
            return (raw as MutableMap<String, Any?>).let { mutable ->
                ReactiveMap(mutable, observable = evaluate).also {
                    it.context?.let {
                        it.parent = this.context ?: if (this is ReactiveMap) {
                            this
                        } else null
                    }
                    rawPut(key, it)
                }
            }
        } else if (raw is MutableList<*>) {
            return (raw as MutableList<Any?>).let { mutable ->
                ReactiveList(mutable, useCache = evaluate).also {
                    it.context?.let {
                        it.parent = this.context ?: if (this is ReactiveMap) {
                            this
                        } else null
                    }
                    rawPut(key, it)
                }
            }
        } else if (raw is ReactiveSymbols.NotAvailable) {
            return null
        }

        return raw
    }

    /**
     * Walks the chain with a hop counter. The check reads safetyIndex before incrementing it, so
     * reaching a 102nd object throws even when there is no cycle.
     */
    fun verifyNoCyclicalConnection(fallback: FallbackObjectType?) {
        var runningFallback = fallback
        var safetyIndex = 0
        while (runningFallback != null) {
            if (runningFallback === this || safetyIndex++ > 100) {
                throw IllegalStateException("Cyclical fallback object detected, this would cause stack overflow errors")
            }
            runningFallback = runningFallback._fallbackObject
        }
    }

    /**
     * Finds the object which holds the given key, following list pointers and then the fallback and default objects
     * @param key the key to look up
     * @return a triple containing
     *  0: The ReactiveObject holding the key
     *  1: The operator which matched the key
     *  2: The key within that object
     *  or null if no object holds the key
     */
    fun getObjectAssociatedWithKey(key: KeyType): Triple<ReactiveObject<KeyType, *>, ReactiveSymbols.Operator, KeyType>? {
        // Recurse to the relevant object
        var nextKey = key
        var ret: Triple<ReactiveObject<KeyType, *>, ReactiveSymbols.Operator, KeyType>? = null
        // For maps, each operator wraps the key in its prefix and postfix, and the first form
        // present wins, so Default is tried before Replace. For lists the loop runs once: a
        // Pointer entry redirects nextKey to its target index, and any other entry is held here.
        for (operator in supportedOperators) {
            val pts = if (this is ReactiveList) {
                nextKey as Int
            } else if (this is ReactiveMap) {
                "${operator.prefix}${nextKey}${operator.postfix}"
            } else throw IllegalStateException("Unsupported ReactiveObject type: ${this::class.simpleName}")
            var isObj = false
            when (this) {
                is ReactiveMap -> {
                    isObj = backingMap.containsKey(pts as String)
                }
                is ReactiveList -> {
                    backingList[pts as Int].also {
                        if (it is ReactiveSymbols.Pointer) {
                            nextKey = it.index as KeyType
                        } else {
                            isObj = true
                        }
                    }
                }
            }
            if (isObj) {
                // The returned key is the decorated map key or the list index, in the form the
                // owner's rawGet expects.
                ret = Triple(this, operator, pts as KeyType)
                break
            }
        }
        // Determine if this class has a fallback object;  if so, we should return that if we were otherwise unable
        // to derive the object for a given key
        val fallback = _fallbackObject
        // The fallback is searched with nextKey, which is the undecorated map key or, for lists,
        // the index a Pointer redirected to.
        if (ret == null && fallback != null) {
            ret = fallback.getObjectAssociatedWithKey(nextKey)
        }
        val default = defaultObject
        if (ret == null && default != null) {
            ret = default.getObjectAssociatedWithKey(nextKey)
        }
        return ret
    }

    // The "assets" map of the nearest context level which defines one
    private val assetContext: ReactiveMap? by lazy {
        // Computed once on first use through lazy, so later changes to context or to its assets
        // entry are not picked up.
        var ret = this.context
        // Climbs parents until a level defines "assets", and stops at a parent that is not a
        // ReactiveMap.
        while (ret != null && !ret.containsKey("assets")) {
            ret = ret.parent as? ReactiveMap
        }
        ret?.get("assets") as? ReactiveMap
    }

    /**
     * Dereferences a @expression from the assets block
     * @param expression the expression to iterate over of the form @asset (@asset.property) or (@asset[1])
     */
    fun resolveAsset(expression: String): Any? {
        // Trace for "@icons.home[2]": '@' sets the token start to 1; '.' resolves "icons" in
        // assets; '[' resolves "home"; ']' resolves "2" as a list index. The token start then
        // equals the length, so no trailing token remains.
        var contextRef: Any? = assetContext
        var lastTokenRead = -1
        for ((index, char) in expression.withIndex()) {
            if (char in '0'..'9' ||
                char in 'a'..'z' ||
                char in 'A'..'Z' ||
                char == '_') {
                
                // Do nothing, these are part of the current token
            } else if (char == '@') {
                // A second '@' makes the whole expression invalid.
                if (lastTokenRead != -1) {
                    return null
                }
                lastTokenRead = index + 1
                continue
            } else if (char == '.' || char == '[' || char == ']') {
                if (lastTokenRead == -1) {
                    // This is a dangling . or beginning [, which is not really valid
                    continue
                } else if (lastTokenRead == index) {
                    lastTokenRead = index + 1
                    continue
                }
                val key = expression.subSequence(lastTokenRead, index).toString()
                contextRef = resolveAssetInObject(key, contextRef)
                // A missing segment stops the walk; NotAvailable becomes null at the end.
                if (contextRef == ReactiveSymbols.NotAvailable) {
                    break
                }
                lastTokenRead = index + 1
            } else {
                // This character is unacceptable
                return null
            }
        }
        // Resolves a trailing token with no closing delimiter, for example "logo" in "@logo".
        if (lastTokenRead > 0 && lastTokenRead < expression.length) {
            val key = expression.subSequence(
                    lastTokenRead,
                    expression.length
            ).toString()
            contextRef = resolveAssetInObject(key, contextRef)
        } else if (lastTokenRead == -1) {
            // If there is somehow an expression with no tokens, resolve to nothing, don't recurse forever
            contextRef = ReactiveSymbols.NotAvailable
        }
        var retObj = contextRef.takeIf { it != ReactiveSymbols.NotAvailable }
        // Asset values that are themselves '@' references are followed recursively.
        if (retObj is String && retObj.startsWith("@")) {
            // If for some reason this ultimately resolves to another expression, resolve _that_ instead
            retObj = resolveAsset(retObj)
        }
        return retObj
    }

    fun resolveAssetInObject(key: String, obj: Any?): Any? {
        // Reads with evaluate set to false, so asset values are never evaluated as expressions;
        // missing keys, out-of-range indices and non-container values give NotAvailable.
        return when (obj) {
            is ReactiveMap -> {
                if (!obj.containsKey(key)) {
                    ReactiveSymbols.NotAvailable
                } else obj.get(key, false)
            }
            is ReactiveList -> {
                val index = key.toInt()
                if (index >= 0 && index < obj.size) {
                    obj.get(index, false)
                } else ReactiveSymbols.NotAvailable
            }
            else -> ReactiveSymbols.NotAvailable
        }
    }
    
    /**
     * For any key / entity / sub property ultimately referenced while evaluating the expression, subscribe to
     * updates to its value so that we can re-inflate the entire expression on the fly
     */
    fun subscribeToKeyForExpression(
            startingFallback: KeyType,
            key: String,
            expression: String,
            explanationLeaf: ReactiveMap?,
            subscriptionLeaf: ReactiveMap?,
            subMap: MutableMap<String, ICancellable>) {
        // TODO: support '.' notation here
        val splitKey = key.split(".")
        // Only the first segment of a dotted key is listened to; "user.name" listens to "user".
        val subKey = splitKey[0]
        val fullKey = "$startingFallback:${key}"
        // Replaces any earlier subscription for the same key and symbol, so listeners do not
        // accumulate.
        subMap[fullKey]?.cancel()
        subMap.remove(fullKey)
        // Without an explanation leaf, the root symbol is listened to at every context level from
        // subscriptionLeaf up through its parents.
        if (explanationLeaf == null) {
            // Listen for the key at every context level from the subscription leaf upwards
            var current = subscriptionLeaf
            val subComp = SubscriptionGroup()
            while (current != null) {
                subComp.add(subKey, current.listen(subKey, false))
                current = current.parent as ReactiveMap?
            }
            // A subscription is stored only if at least one level was walked.
            if (subComp.subscriptions.isNotEmpty()) {
                subMap[fullKey] =
                        subComp.subscribe(ReactiveObjectExpressionReevaluator(
                                this,
                                startingFallback,
                                expression
                        ))
            }
        } else {
            val explanationParent = explanationLeaf.parent
            // Otherwise the work runs inside explanationLeaf's accessContext, with every argument
            // handed to ReactiveObjectContextLevelSubscriber.
            explanationLeaf.accessContext(ReactiveObjectContextLevelSubscriber(
                    subKey,
                    explanationParent,
                    this,
                    startingFallback,
                    key,
                    expression,
                    subscriptionLeaf,
                    subMap,
                    splitKey,
                    fullKey,
                    explanationLeaf
            ))
        }
    }

    /**
     * The root key of an expression is defined at [context]: re-evaluate the expression when any entry along its
     * path ([splitKey]) is replaced, or when the map or list it ends on changes
     */
    fun subscribeForChangeAtSpecificContextLevel(
            startingFallback: KeyType,
            splitKey: List<String>,
            fullKey: String,
            context: ReactiveMap,
            expression: String,
            subMap: MutableMap<String, ICancellable>) {
        // For "user.name" this listens to "user" on context (tag "0") and to "name" on the user
        // map (tag "1"). If the final value is a map or list, its global listener is added too.
        // Descent stops at the first level that is not a ReactiveMap.
        val group = SubscriptionGroup()
        var level: Any? = context
        for ((index, part) in splitKey.withIndex()) {
            if (level !is ReactiveMap) break
            group.add("$index", level.listen(part, true))
            // Reads with the evaluating get, so an expression-valued step is followed by its
            // result.
            level = level[part]
        }
        if (level is ReactiveMap) group.add(fullKey, level.globalListener)
        if (level is ReactiveList) group.add(fullKey, level.globalListener)
        subMap[fullKey] = group.subscribe(ReactiveObjectExpressionReevaluator(this, startingFallback, expression))
    }

    /**
     * For a given key, subscribe to all symbols within an expression which that key can reference
     */
    fun subscribeToKeysForExpression(
             startingFallback: KeyType,
             keys: MutableSet<String>?,
             expression: String,
             explanationLeaf: ReactiveMap?,
             subMap: MutableMap<String, ICancellable>) {
        // A null symbol set subscribes nothing, and any symbol whose name starts with "assets"
        // gets no subscription.
        keys?.forEach { key ->
            if (key.startsWith("assets")) {
                return@forEach
            }
            subscribeToKeyForExpression(
                    startingFallback,
                    key,
                    expression,
                    explanationLeaf,
                    explanationLeaf,
                    subMap
            )
        }
    }

    companion object {
        /**
         * Shared by every instance through the companion object.
         */
        var evaluator: ExpressionEvaluator = ExpressionEvaluator()
        /**
         * Keyed by simple class name; a subclass with any other name falls back to Default only.
         */
        val SUPPORTED_OPERATORS: Map<String, ArrayList<ReactiveSymbols.Operator>> = mapOf(
                ReactiveList::class.simpleName.toString() to arrayListOf(ReactiveSymbols.Operator.Default),
                ReactiveMap::class.simpleName.toString() to arrayListOf(
                        ReactiveSymbols.Operator.Default,
                        ReactiveSymbols.Operator.Replace
                )
        )
    }

    /**
     * Recursively converts nested containers to plain maps, lists and arrays, using each reactive
     * object's own deepCopy. Leaf values are placed into the copy as they are.
     */
    fun deepCopy(map: Map<*, *>): Map<String, Any?> {
        return map.entries.map {
            it.key.toString() to when (val obj = it.value) {
                is ReactiveObject<*, *> -> {
                    obj.deepCopy()
                }
                is Map<*, *> -> {
                    deepCopy(obj)
                }
                is List<*> -> {
                    deepCopy(obj)
                }
                is Array<*> -> {
                    deepCopy(obj)
                }
                else -> obj
            }
        }.toMap()
    }

    fun deepCopy(list: List<*>): List<Any?> {
        return list.map {
            when (it) {
                is ReactiveObject<*, *> -> {
                    it.deepCopy()
                }
                is Map<*, *> -> {
                    deepCopy(it)
                }
                is List<*> -> {
                    deepCopy(it)
                }
                is Array<*> -> {
                    deepCopy(it)
                }
                else -> it
            }
        }
    }

    fun deepCopy(array: Array<*>): Array<Any?> {
       return array.map {
            when (it) {
                is ReactiveObject<*, *> -> {
                    it.deepCopy()
                }
                is Map<*, *> -> {
                    deepCopy(it)
                }
                is List<*> -> {
                    deepCopy(it)
                }
                is Array<*> -> {
                    deepCopy(it)
                }
                else -> it
            }
        }.toTypedArray()
    }
    
    /**
     * Looked up by the runtime class name, so ReactiveMap tries Default then Replace and
     * ReactiveList tries Default only.
     */
    val supportedOperators: ArrayList<ReactiveSymbols.Operator> = SUPPORTED_OPERATORS[this::class.simpleName.toString()]
                    ?: arrayListOf(ReactiveSymbols.Operator.Default)
}
