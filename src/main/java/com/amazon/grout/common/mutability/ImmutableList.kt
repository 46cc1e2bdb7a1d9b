/*
 * Presents a list as a MutableList that refuses changes: each add, remove, clear, retain or set
 * call throws ScriptMutabilityException, while reads and size go straight to the wrapped list. No
 * copy is made, so changes the owner makes to that list show through here. Sublists come back
 * wrapped the same way.
 */
package com.amazon.grout.common.mutability

class ImmutableList<T>(val source: MutableList<T>): ImmutableCollection, MutableList<T> {
  /**
   * Throwing before touching source leaves the wrapped list unchanged, even for an empty addAll.
   */
  override fun add(index: Int, element: T)                    = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun add(element: T): Boolean                       = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun addAll(index: Int, elements: Collection<T>): Boolean = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun addAll(elements: Collection<T>): Boolean             = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun clear()                                                               = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun contains(element: T): Boolean                  = source.contains(element)
  override fun containsAll(elements: Collection<T>): Boolean        = source.containsAll(elements)
  /**
   * Index bounds are checked by the source list, so a bad index raises its exception, not
   * ScriptMutabilityException.
   */
  override fun get(index: Int): T                            = source.get(index)
  override fun indexOf(element: T): Int                       = source.indexOf(element)
  override fun isEmpty(): Boolean                             = source.isEmpty()
  override fun iterator(): MutableIterator<T>                = source.iterator()
  override fun lastIndexOf(element: T): Int                   = source.lastIndexOf(element)
  override fun listIterator(): MutableListIterator<T>        = source.listIterator()
  override fun listIterator(index: Int): MutableListIterator<T> = source.listIterator(index)
  override fun remove(element: T): Boolean                    = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun removeAll(elements: Collection<T>): Boolean          = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun removeAt(index: Int): T                       = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun retainAll(elements: Collection<T>): Boolean          = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override fun set(index: Int, element: T): T                = throw ScriptMutabilityException("Unable to mutate strictly Immutable List")
  override val size: Int get() = source.size
  /**
   * The sublist is a view of source, wrapped again so writes through it also throw; for example
   * subList(1, 3) on five items shows the items at indexes 1 and 2.
   */
  override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> = ImmutableList(source.subList(fromIndex, toIndex))
  override fun toString(): String = source.toString()
}
