/*
 * Wraps a ReactiveMap that describes one data block and exposes its entries as lazily built
 * subscriptions. Construction first moves a nested "context" map into the map's own context and
 * then runs the version transform, so every property reads the migrated, transformed map.
 * Request-like entries are wrapped in Request objects whose context is parented to this map's
 * context.
 */
package com.amazon.ceramic.common.model

import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.reactive.ReactiveObject
import com.amazon.grout.common.reactive.pubsub.ICancellable
import com.amazon.grout.common.reactive.pubsub.ISubscription
import com.amazon.grout.common.reactive.pubsub.Subscription

/**
 * Configurations to define individual data blocks which make up the page.
 */
open class DataSourceConfig(val map: ReactiveMap) {
    constructor() : this(map = ReactiveMap())

    init {
        // migrating context to metadata
        map.get("context")?.let {
            // Only a nested ReactiveMap is migrated; any other value under "context" stays in the
            // map untouched.
            if (it is ReactiveMap) {
                map.context?.putAll(it.getAllAsMap())
                map.remove("context")
            }
        }

        // Transform SPS to the current version
        ModelUtils.transform(TRANSFORM_SCRIPTS, VERSION, map)
    }

    enum class TypeValues {
        vital,
        lazy,
        dynamic
    }

    val name: ISubscription<String> by lazy {
        Subscription(ModelUtils.unboxValueFromMap(map, "name", "") { it.toString() })
    }

    /**
     * Conversion uses enum valueOf, so a stored string such as "lazy" maps to TypeValues.lazy,
     * while an unrecognized name throws IllegalArgumentException; vital is the default passed in.
     */
    val type: ISubscription<TypeValues> by lazy {
        Subscription(
            ModelUtils.unboxValueFromMap(map, "type", TypeValues.vital) { TypeValues.valueOf(it.toString()) }
        )
    }

    val inlineData: ISubscription<ReactiveObject<*, *>?> by lazy {
        Subscription(
            ModelUtils.unboxValueFromMap(map, "inlineData", null) { value ->
                if (value is ReactiveMap) {
                    // An existing ReactiveMap is returned as is, without reparenting its context,
                    // unlike the plain-map branch below.
                    return@unboxValueFromMap value
                }

                return@unboxValueFromMap ReactiveMap(value as MutableMap<String, Any?>).also {
                    it.context?.parent =
                        map.context
                }
            }
        )
    }

    val uri: ISubscription<String> by lazy {
        Subscription(ModelUtils.unboxValueFromMap(map, "uri", "") { it.toString() })
    }

    /**
     * The default Request passed in carries only the Page version and a context parented to this
     * config's context.
     */
    val request: ISubscription<Request> by lazy {
        Subscription(
            ModelUtils.unboxValueFromMap(map, "request", Request(
                ReactiveMap(
                    mutableMapOf(
                        "version" to Page.VERSION.version
                    )
                ).also {
                    it.context?.parent =
                        map.context
                }
            )) { value ->
                if (value is ReactiveMap) {
                    // Reparents the given ReactiveMap in place rather than copying it, then wraps
                    // it in a Request.
                    value.context?.parent = map.context
                    Request(value)
                } else {
                    Request(
                        ReactiveMap((value as MutableMap<String, Any?>)).also {
                            it.context?.parent =
                                map.context
                        }
                    )
                }
            }
        )
    }

    /**
     * Same conversion as request, but the default passed in is null instead of a Request.
     */
    val nextRequest: ISubscription<Request?> by lazy {
        Subscription(
            ModelUtils.unboxValueFromMap(map, "nextRequest", null) { value ->
                if (value is ReactiveMap) {
                    value.context?.parent = map.context
                    Request(value)
                } else {
                    Request(
                        ReactiveMap((value as MutableMap<String, Any?>)).also {
                            it.context?.parent =
                                map.context
                        }
                    )
                }
            }
        )
    }

    val dependencies: ISubscription<List<String>> by lazy {
        // Passes no converter, with an empty mutable list as the default.
        Subscription(ModelUtils.unboxValueFromMap(map, "dependencies", mutableListOf<String>(), null))
    }

    /**
     * These underscore-prefixed hooks read the unprefixed keys preProcess, onSuccess and
     * onFailure, stringify any stored value, and default to null.
     */
    val _preProcess: ISubscription<String?> by lazy {
        Subscription(
            ModelUtils.unboxValueFromMap(map, "preProcess", null) { it.toString() }
        )
    }

    val _onSuccess: ISubscription<String?> by lazy {
        Subscription(
            ModelUtils.unboxValueFromMap(map, "onSuccess", null) { it.toString() }
        )
    }

    val _onFailure: ISubscription<String?> by lazy {
        Subscription(
            ModelUtils.unboxValueFromMap(map, "onFailure", null) { it.toString() }
        )
    }

    val cancellables: List<ICancellable> = mutableListOf()

    companion object {
        val VERSION = Version("1.0.0")
        // Empty here, so sorting has nothing to reorder; any entries would be kept in ascending
        // Version order for the transform in init.
        val TRANSFORM_SCRIPTS = listOf<Pair<Version, ASTNode>>().sortedBy { it.first }
    }
}
