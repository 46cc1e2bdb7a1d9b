/*
 * Contract for anything that supplies a value on each request.
 */
package com.amazon.grout.common

interface DynamicValueGetter {
    /**
     * Callers receive Any?, so they must handle null and casting.
     */
    fun getValue(): Any?
}
