/*
 * Wraps a page's reactive map and exposes its "dataSources" entry as a subscription holding a list
 * of DataSourceConfig; the list is built on first access. VERSION is the model version of a page.
 */
package com.amazon.ceramic.common.model

import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.reactive.pubsub.ISubscription
import com.amazon.grout.common.reactive.pubsub.Subscription

/**
 * The model of a Ceramic page: the data blocks ([DataSourceConfig]) that make it up.
 */
open class Page(val map: ReactiveMap) {

    /**
     * Built once, from the map as it is at first access; a missing "dataSources" entry gives an
     * empty list.
     */
    val dataSources: ISubscription<List<DataSourceConfig>> by lazy {
        Subscription(
            ModelUtils.unboxValueFromMap(map, "dataSources", listOf()) { value ->
                (value as Iterable<*>).map { item ->
                    DataSourceConfig(item as? ReactiveMap ?: ReactiveMap(item as MutableMap<String, Any?>).also {
                        // A plain map is wrapped in a new ReactiveMap whose context, when there is
                        // one, gets the page's context as parent.
                        it.context?.parent = map.context
                    })
                }
            }
        )
    }

    companion object {
        val VERSION = Version("1.0.0")
    }
}
