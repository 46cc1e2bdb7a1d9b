package com.amazon.grout.common.mutability

class ImmutableMap<Key,Value>(val source: MutableMap<Key,Value>): ImmutableCollection, MutableMap<Key,Value> {
  override fun clear()                                     = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
  override fun containsKey(key: Key): Boolean              = source.containsKey(key)
  override fun containsValue(value: Value): Boolean        = source.containsValue(value)
  override fun get(key: Key): Value?                       = source.get(key)
  override fun isEmpty(): Boolean                          = source.isEmpty()
  override fun put(key: Key, value: Value): Value?         = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
  override fun putAll(from: Map<out Key, Value>)           = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
  override fun remove(key: Key): Value?                    = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
  override val entries: MutableSet<MutableMap.MutableEntry<Key, Value>> get() = ImmutableSet(source.entries)
  override val keys: MutableSet<Key>                       get() = ImmutableSet(source.keys)
  override val size: Int                                   get() = source.size
  override fun toString() = source.toString()
  override val values: MutableCollection<Value>            get() = ImmutableSet(source.values.toMutableSet())
}
