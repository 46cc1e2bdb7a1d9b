/*
 * Reads the key directly from rMap's backingMap when invoked.
 */
package com.amazon.grout.common.reactive

class ReactiveMapRawGetAccess(val rMap: ReactiveMap, val key: String) : () -> Any? {
    override fun invoke(): Any? = rMap.backingMap[key]
}
