/*
 * Presents a map as a MutableMap that refuses changes: put, putAll, remove and clear throw
 * ScriptMutabilityException, while lookups and size read the wrapped map. The entries, keys and
 * values views are wrapped too, so the listed removals through them also throw. Nothing is copied,
 * so the owner's later changes show through.
 */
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
  /**
   * Each read builds a fresh ImmutableSet over the live entry set.
   */
  override val entries: MutableSet<MutableMap.MutableEntry<Key, Value>> get() = ImmutableSet(source.entries)
  override val keys: MutableSet<Key>                       get() = ImmutableSet(source.keys)
  override val size: Int                                   get() = source.size
  override fun toString() = source.toString()
  /**
   * Values is not a set, so an anonymous wrapper delegates reads to source.values and overrides
   * each of its mutating methods.
   */
  override val values: MutableCollection<Value>            get() = object : MutableCollection<Value> by source.values {
    override fun add(element: Value): Boolean                    = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
    override fun addAll(elements: Collection<Value>): Boolean    = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
    override fun clear()                                         = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
    override fun remove(element: Value): Boolean                 = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
    override fun removeAll(elements: Collection<Value>): Boolean = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
    override fun retainAll(elements: Collection<Value>): Boolean = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
    // Delegation alone would hand back the source iterator, whose remove could delete entries;
    // this one forwards only hasNext and next.
    override fun iterator(): MutableIterator<Value> = object : MutableIterator<Value> {
      // Created once per iterator, so each call to iterator starts a fresh pass.
      val inner = source.values.iterator()
      override fun hasNext() = inner.hasNext()
      override fun next() = inner.next()
      override fun remove() = throw ScriptMutabilityException("Unable to mutate strictly Immutable Map")
    }
    override fun toString() = source.values.toString()
  }
}
