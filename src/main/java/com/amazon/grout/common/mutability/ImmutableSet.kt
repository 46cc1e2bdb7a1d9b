/*
 * Presents a set as a MutableSet whose add, remove, retain and clear calls throw
 * ScriptMutabilityException, while membership, iteration and size read the wrapped set directly,
 * without a copy. ImmutableMap uses it for its keys and entries.
 */
package com.amazon.grout.common.mutability

class ImmutableSet<T>(val source: MutableSet<T>): ImmutableCollection, MutableSet<T> {
  /**
   * Throws even when the element is already present, where a plain set would just return false.
   */
  override fun add(element: T): Boolean                       = throw ScriptMutabilityException("Unable to mutate strictly Immutable Set")
  override fun addAll(elements: Collection<T>): Boolean             = throw ScriptMutabilityException("Unable to mutate strictly Immutable Set")
  override fun clear()                                                               = throw ScriptMutabilityException("Unable to mutate strictly Immutable Set")
  /**
   * Membership uses the source set's own equality rules.
   */
  override fun contains(element: T): Boolean                  = source.contains(element)
  override fun containsAll(elements: Collection<T>): Boolean        = source.containsAll(elements)
  override fun isEmpty(): Boolean                             = source.isEmpty()
  override fun iterator(): MutableIterator<T>                = source.iterator()
  override fun remove(element: T): Boolean                    = throw ScriptMutabilityException("Unable to mutate strictly Immutable Set")
  override fun removeAll(elements: Collection<T>): Boolean          = throw ScriptMutabilityException("Unable to mutate strictly Immutable Set")
  override fun retainAll(elements: Collection<T>): Boolean          = throw ScriptMutabilityException("Unable to mutate strictly Immutable Set")
  override val size: Int                                     get() = source.size
  override fun toString(): String = source.toString()
}
