/*
 * Tags an array as an ImmutableCollection; toString prints the array's identity form, not its
 * elements.
 */
package com.amazon.grout.common.mutability

class ImmutableArray<T>(val source: Array<T>): ImmutableCollection {
  override fun toString() = source.toString()
}
