/*
 * Appends the values of backing-map keys not already in seenKeys to results.
 */
package com.amazon.grout.common.reactive

class ReactiveMapBackingValuesCollector(val rMap: ReactiveMap, val seenKeys: MutableSet<String>, val results: MutableList<Any?>) : () -> Unit {
    override fun invoke() {
        rMap.backingMap.keys.forEach { entryKey ->
            if (!seenKeys.contains(entryKey)) {
                results.add(rMap.get(entryKey))
                seenKeys.add(entryKey)
            }
        }
    }
}
