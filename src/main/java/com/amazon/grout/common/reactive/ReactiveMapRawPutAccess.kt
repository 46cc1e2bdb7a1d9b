/*
 * Stores the value under the key directly in rMap's backingMap.
 */
package com.amazon.grout.common.reactive

class ReactiveMapRawPutAccess(val rMap: ReactiveMap, val key: String, val value: Any?) : () -> Unit {
    override fun invoke() {
        rMap.backingMap[key] = value
    }
}
