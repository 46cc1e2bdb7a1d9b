/*
 * Builds a name-keyed table of map operations that script code can call on a ReactiveMap. Each
 * entry is a factory that returns a new InstanceFunction, whose invoke reads the target map from
 * its instance property. Every function first rejects a null instance, then checks the argument
 * count, and then delegates to the map. Keys passed in are turned into strings with toString.
 * containsValue and values search three layers in turn: the map's own backing data through
 * properAccess, then _fallbackObject, then getDefaultValues. One processedKeys set is shared
 * across the layers, so a key found in an earlier layer hides the same key in later layers.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator.InstanceFunction
import com.amazon.grout.common.ExpressionEvaluator.InstanceFunctionFactory
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.reactive.ReactiveMapBackingContainsValue
import com.amazon.grout.common.reactive.ReactiveMapBackingValuesCollector

object ReactiveMapBaseValues {
    /**
     * Lookups go by operation name, such as "put" or "containsValue". Each call to a factory's
     * invoke creates a fresh function object, so the instance bound to one returned function is
     * separate from the instance bound to any other.
     */
    val MAP: Map<String, InstanceFunctionFactory<ReactiveMap>> = mapOf(
        "clear" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    // The null-instance check runs before the argument check, so a call on a null
                    // map reports the null map even when the argument count is also wrong.
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.clear")
                    if(arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to clear")
                    instance.clear()
                    // clear has no result and returns null.
                    return null
                }
            }
        },
        "put" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.put")
                    if(arguments.size != 2) throw IllegalArgumentException("Expected 2 arguments for call to put")
                    // A null key fails the non-null cast and throws. Any other key is stringified,
                    // so put(5, x) and put("5", x) write the same entry.
                    val name = (arguments[0] as Any).toString()
                    // Returns whatever ReactiveMap.put returns, unchanged.
                    return instance.put(name, arguments[1])
                }
            }
        },
        "remove" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.remove")
                    if(arguments.size != 1) throw IllegalArgumentException("Expected 1 argument for call to remove")
                    val name = (arguments[0] as Any).toString()
                    // If the key is absent, remove is never called and the result is null.
                    return if (instance.containsKey(name)) instance.remove(name) else null
                }
            }
        },
        "get" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.get")
                    if(arguments.size != 1) throw IllegalArgumentException("Expected 1 argument for call to get")
                    val name = (arguments[0] as Any).toString()
                    // A missing key and a key mapped to null both give null here. Use contains to
                    // tell the two cases apart.
                    return if (instance.containsKey(name)) instance[name] else null
                }
            }
        },
        "contains" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.contains")
                    if(arguments.size != 1) throw IllegalArgumentException("Expected 1 argument for call to contains")
                    val key = (arguments[0] as Any).toString()
                    // The key is stringified the same way as in put, so contains(1) finds an entry
                    // stored as "1".
                    return instance.containsKey(key)
                }
            }
        },
        "containsValue" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.containsValue")
                    if(arguments.size != 1) throw IllegalArgumentException("Expected 1 argument for call to containsValue")
                    // Values are matched with ==, which means equals. A null target matches an
                    // entry whose value is null.
                    val targetValue = arguments[0]
                    // processedKeys is handed to the backing visitor and then read by both loops
                    // below. Whatever keys it holds after properAccess are skipped in the fallback
                    // and default layers.
                    val processedKeys = mutableSetOf<String>()
                    // Only an exact true result returns early. Both null and false fall through to
                    // the fallback and default layers.
                    val valueFound = instance.properAccess(ReactiveMapBackingContainsValue(instance, processedKeys, targetValue))
                    if (valueFound == true) {
                        return true
                    }
                    // Keys already seen in the current collection shadow the fallback and default entries
                    (instance._fallbackObject as ReactiveMap?)?.let { fallback ->
                        for (entry in fallback.entries) {
                            // The first layer that has a key decides that key's value. Example:
                            // fallback {"a":2} and defaults {"a":3}: containsValue(3) returns
                            // false, because "a" was already claimed by the fallback.
                            if (entry.key !in processedKeys) {
                                if (targetValue == entry.value) {
                                    return true
                                }
                                // A key is recorded only after its value fails to match, so the
                                // defaults loop below skips it.
                                processedKeys.add(entry.key)
                            }
                        }
                    }
                    // Defaults are searched last and so have the lowest priority.
                    instance.getDefaultValues()?.let { defaults ->
                        for (entry in defaults.entries) {
                            if (entry.key !in processedKeys) {
                                if (targetValue == entry.value) {
                                    return true
                                }
                                processedKeys.add(entry.key)
                            }
                        }
                    }
                    // Returned only after all three layers have been searched without a match.
                    return false
                }
            }
        },
        "putAll" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.putAll")
                    if(arguments.size != 1) throw IllegalArgumentException("Expected 1 argument for call to putAll")
                    // Any non-Map argument is rejected here, before the unchecked cast below.
                    if(arguments[0] !is Map<*,*>) throw IllegalArgumentException("First argument to putAll should be map but is ${arguments[0]}")
                    @Suppress("UNCHECKED_CAST")
                    val map = arguments[0] as Map<String, Any?>
                    instance.putAll(map)
                    // putAll returns Unit, while clear returns null.
                    return Unit
                }
            }
        },
        "size" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.size")
                    if(arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to size")
                    // Delegates directly to the map's size property.
                    return instance.size
                }
            }
        },
        "keys" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.keys")
                    if(arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to keys")
                    // Copies the keys into a new list, so a caller that edits the result does not
                    // change the map's key view.
                    return instance.keys.toMutableList()
                }
            }
        },
        "values" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.values")
                    if(arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to values")
                    // Values are appended in layer order: backing data first, then fallback, then
                    // defaults.
                    val results = mutableListOf<Any?>()
                    val processedKeys = mutableSetOf<String>()
                    instance.properAccess(ReactiveMapBackingValuesCollector(instance, processedKeys, results))
                    (instance._fallbackObject as ReactiveMap?)?.forEach {
                        if (!processedKeys.contains(it.key)) {
                            results += it.value
                            processedKeys += it.key
                        }
                    }
                    // A default value is added only for keys that neither earlier layer supplied.
                    // Example: fallback {"a":2} and defaults {"a":9,"b":2} give [2, 2]; the
                    // default for "a" is skipped.
                    instance.getDefaultValues()?.forEach {
                        if (!processedKeys.contains(it.key)) {
                            results += it.value
                            processedKeys += it.key
                        }
                    }
                    // The result is a list rather than a set, so equal values held under different
                    // keys each appear once per key.
                    return results.toMutableList()
                }
            }
        },
        "isEmpty" to object : InstanceFunctionFactory<ReactiveMap> {
            override fun invoke(): InstanceFunction<ReactiveMap> = object : InstanceFunction<ReactiveMap>() {
                override fun invoke(vararg arguments: Any?): Any? {
                    val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.isEmpty")
                    if(arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to isEmpty")
                    // Delegates directly to the map's isEmpty.
                    return instance.isEmpty()
                }
            }
        }
    )
}
