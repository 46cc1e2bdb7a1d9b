package com.amazon.grout.common.reactive.resolvers

import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.reactive.ReactiveObject

/**
 * Use this registry to add default/fallback values for any [ReactiveMap]. For any [ReactiveMap] values that match a [IValueResolver] registered in [resolvers],
 * default values can be defined here independent of host-defined values to create the same fallback sort of behavior (or can be used in parallel with host-defined values).
 * The resolve() function in [DefaultValueRegistry] iterates over all registered [IValueResolver] in registration order, allowing for multiple resolvers
 * to resolve on a given [ReactiveMap]; each resolved map falls back to the map resolved by the next matching resolver. Please be cautious about how to merge nested
 * fallback values, can cause surprising results if mis-handled by an [IValueResolver]
 */
object DefaultValueRegistry : IValueResolver {
    /**
     * Insertion order sets the order of the fallback chain. Re-adding an existing name replaces
     * the resolver but keeps its original position.
     */
    val resolvers = LinkedHashMap<String, IValueResolver>()

    /**
     * A null resolver is ignored, and any resolver already stored under that name stays.
     */
    fun add(name: String, resolver: IValueResolver?) {
        resolver?.let { resolvers[name] = it }
    }

    fun remove(name: String) {
        resolvers.remove(name)
    }

    /**
     * Always true, because resolve() checks each registered resolver's own matches().
     */
    override fun matches(map: ReactiveMap): Boolean {
        return true
    }

    /**
     * Returns the head of the chain, or null when no resolver matches or every matching one
     * returns null.
     */
    override fun resolve(map: ReactiveMap): ReactiveMap? {
        var firstValidDefaultObject: ReactiveMap? = null
        var prevMap: ReactiveObject<String, ReactiveMap>? = null
        resolvers.forEach { resolverNamePair ->
            if (resolverNamePair.value.matches(map)) {
                val newMap = resolverNamePair.value.resolve(map)
                // If an earlier match returned null, the first non-null result becomes the head
                // instead.
                if (firstValidDefaultObject == null) {
                    firstValidDefaultObject = newMap
                }

                // Chain the previously resolved map to fall back to this one
                prevMap?.let { reactiveObject ->
                    newMap?.let { map ->
                        reactiveObject.verifyNoCyclicalConnection(map)
                        reactiveObject._fallbackObject = map
                    }
                }
                // This runs even when newMap is null, so a null result breaks the chain: maps
                // before it are not linked to maps after it.
                prevMap = newMap
            }
        }

        return firstValidDefaultObject
    }
}
