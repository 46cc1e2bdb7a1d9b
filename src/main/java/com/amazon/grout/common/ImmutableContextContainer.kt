/*
 * Context container whose map is handed to callers inside the shared groutLock. Its parent link is
 * walked for cycles at construction and on every reassignment. isMutable reports true for the
 * MutableContextContainer subclass.
 */
package com.amazon.grout.common

import com.amazon.grout.common.multithread.groutLock
import kotlin.concurrent.withLock

@Suppress("IGNORED_BY_JACOCO")
open class ImmutableContextContainer(
    initMap: Map<String, Any?>,
    parentContext: IContextContainer?
) : IContextContainer {

    val backingMap: Map<String, Any?> = initMap

    override fun <T> accessContext(function: (map: MutableMap<String, Any?>) -> T): T {
        return groutLock.withLock {
            // The caller receives the same map instance, cast to MutableMap, while the lock is
            // held.
            function(backingMap as MutableMap<String, Any?>)
        }
    }

    override var parent: IContextContainer? = parentContext
        /**
         * @throws IllegalStateException If this context is detected to create a circular context
         * chain, for example `contextA` depends on `contextB`, `contextB` depends on `contextA`
         */
        set(value) {
            field = value

            var current = value
            var depth = 0
            while (current != null) {
                // For example, setting A.parent = B when B.parent = A passes at B and throws when
                // the walk returns to A. A chain longer than 101 ancestors also throws.
                check(current !== this && depth++ <= 100) {
                    "Circular context set detected, having a circular context chain will cause stack overflow issues"
                }
                current = current.parent
            }
        }

    init {
        // Runs the same walk as the setter, once, for the constructor's parent.
        var current = parentContext
        var depth = 0
        while (current != null) {
            check(current !== this && depth++ <= 100) {
                "Circular context set detected, having a circular context chain will cause stack overflow issues"
            }
            current = current.parent
        }
    }

    override val isMutable: Boolean
        get() = this is MutableContextContainer
}
