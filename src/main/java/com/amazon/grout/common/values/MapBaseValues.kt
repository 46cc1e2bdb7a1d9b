/*
 * Gives scripts a fixed set of named map methods, each stored as a factory whose invoke builds a
 * new InstanceFunction that works on the map held in its inherited instance property. Every
 * function first requires a non-null instance and the exact number of arguments, throwing
 * IllegalArgumentException otherwise. The key lookups get, remove and contains first try the
 * argument as given, then retry with a whole-number argument converted to Int. Results that copy
 * keys or values come back as new mutable lists, and the mutating functions write straight into
 * the bound map.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * Map values and functions
 */
object MapBaseValues {
    /**
     * Instance functions callable on map values, keyed by function name
     */
    @JvmField
    val MAP: Map<String, ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>>> = mapOf(
            "clear" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                // The object expression makes a new function object on every factory call, so the
                // instance bound to one function is never seen by another.
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        // The null-instance check runs before the argument check, so a missing map
                        // is reported even when the arguments are wrong too.
                        return (instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.clear")).run {
                            if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to clear")
                            clear()
                            // Returns null so the call yields no value instead of the emptied map.
                            null
                        }
                    }
                }
            },
            "put" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return (instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.put")).run {
                            // Only the key must be non-null; a null value is stored as given, and
                            // put returns the key's previous value or null.
                            if (arguments.size != 2 || arguments[0] == null) throw IllegalArgumentException("Expected 2 arguments for call to put")
                            put(arguments[0]!!, arguments[1])
                        }
                    }
                }
            },
            "remove" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return (instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.remove")).run {
                            if (arguments.size != 1 || arguments[0] == null) throw IllegalArgumentException("Expected 1 argument for call to remove")
                            // An exact key match wins first, and the numeric retry runs only when
                            // it misses. For example, 3.0 misses an Int key 3 because a Double
                            // never equals an Int, but 3.0 % 1 is 0.0, so toInt gives 3 and that
                            // entry is removed. By contrast, 3.5 % 1 is 0.5, so the result is
                            // null.
                            if (containsKey(arguments[0]!!)) remove(arguments[0]!!)
                            else if (arguments[0]!! is Number && ((arguments[0] as Number).toDouble() % 1) == 0.0
                                    && containsKey((arguments[0] as Number).toInt())) {
                                // Returns the removed value, which is also null when the entry
                                // held null.
                                remove((arguments[0] as Number).toInt())
                            } else null
                        }
                    }
                }
            },
            "get" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return (instance ?: throw IllegalArgumentException("Instance is null, unable to call Map.get")).run {
                            if (arguments.size != 1 || arguments[0] == null) throw IllegalArgumentException("Expected 1 argument for call to get")
                            // Uses the same exact-then-Int lookup as remove but leaves the map as
                            // it is. A null result can mean the key is absent or that it maps to
                            // null.
                            if (containsKey(arguments[0]!!)) get(arguments[0]!!)
                            else if (arguments[0]!! is Number && ((arguments[0] as Number).toDouble() % 1) == 0.0
                                    && containsKey((arguments[0] as Number).toInt())) {
                                get((arguments[0] as Number).toInt())
                            } else null
                        }
                    }
                }
            },
            "contains" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        // The block always yields a Boolean, so the elvis throw below fires only
                        // when instance is null.
                        return instance?.run {
                            if (arguments.size != 1 || arguments[0] == null) throw IllegalArgumentException("Expected 1 argument for call to contains")
                            // Returns true on an exact key match, or when a whole-number argument
                            // matches an Int key. For example, 2.0 finds key 2, while 2.5 finds
                            // nothing.
                            containsKey(arguments[0]!!) ||
                                    arguments[0]!! is Number
                                    && (arguments[0] as Number).toDouble() % 1 == 0.0
                                    && containsKey((arguments[0] as Number).toInt())
                        } ?: throw IllegalArgumentException("Instance is null, unable to call Map.contains")
                    }
                }
            },
            "containsValue" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return instance?.run {
                            // Unlike the key functions, a null argument is accepted here and
                            // checks whether any entry holds null.
                            if (arguments.size != 1) throw IllegalArgumentException("Expected 1 argument for call to containsValue")
                            // The value lookup has no numeric retry, so 1.0 does not match a
                            // stored Int value 1.
                            containsValue(arguments[0])
                        } ?: throw IllegalArgumentException("Instance is null, unable to call Map.containsValue")
                    }
                }
            },
            "putAll" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return instance?.run {
                            if (arguments.size != 1) throw IllegalArgumentException("Expected 1 argument for call to putAll")
                            // A null argument also fails this check, so the !! below cannot throw.
                            if (arguments[0] !is Map<*, *>) throw IllegalArgumentException("First argument to putAll should be map but is ${arguments[0]}")
                            // Because generics are erased, the cast checks only that the argument
                            // is a Map, not the types of its entries.
                            @Suppress("UNCHECKED_CAST")
                            this.putAll(arguments[0]!! as Map<Any, Any?>)
                            // Unit is returned so that run yields a non-null value and the elvis
                            // throw is reached only when the instance is null.
                            Unit
                        } ?: throw IllegalArgumentException("Instance is null, unable to call Map.putAll")
                    }
                }
            },
            "size" to object : ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return instance?.run {
                            if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to size")
                            // The size is an Int, so the block is never null and the throw below
                            // is reached only for a missing instance.
                            size
                        } ?: throw IllegalArgumentException("Instance is null, unable to call Map.size")
                    }
                }
            },
            "keys" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return instance?.run {
                            if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to keys")
                            // Copies the key set into a new list, so changes a script makes to the
                            // list do not reach the map, and later map changes do not show in it.
                            keys.toMutableList()
                        } ?: throw IllegalArgumentException("Instance is null, unable to call Map.keys")
                    }
                }
            },
            "values" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return instance?.run {
                            if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to values")
                            // Copies the values into a new list, keeping duplicates and nulls, in
                            // the map's own iteration order.
                            values.toMutableList()
                        } ?: throw IllegalArgumentException("Instance is null, unable to call Map.values")
                    }
                }
            },
            "isEmpty" to object :
                    ExpressionEvaluator.InstanceFunctionFactory<MutableMap<Any, Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>> = object : ExpressionEvaluator.InstanceFunction<MutableMap<Any, Any?>>() {
                    override fun invoke(vararg arguments: Any?): Any? {
                        return instance?.run {
                            if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to isEmpty")
                            // Returns a Boolean rather than the map, so the elvis throw below is
                            // reached only when the instance is null.
                            isEmpty()
                        } ?: throw IllegalArgumentException("Instance is null, unable to call Map.isEmpty")
                    }
                }
            }
    )
}
