package com.amazon.grout.common.reactive

/**
 * Checks whether the map's own backing collection holds the value, skipping and recording keys already seen
 */
internal class ReactiveMapBackingContainsValue(
    val map: ReactiveMap,
    val keySet: MutableSet<String>,
    val value: Any?
) : () -> Boolean {

    override fun invoke(): Boolean {
        for ((key, internalValue) in this.map.backingMap) {
            if (!this.keySet.contains(key)) {
                // Keys already in keySet are skipped. Each checked key that does not match is
                // recorded, so a later call with the same set ignores it.
                if (this.value == internalValue) {
                    return true
                }

                this.keySet.add(key)
            }
        }

        return false
    }
}
