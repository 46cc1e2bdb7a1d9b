package com.amazon.grout.common.reactive.resolvers

import com.amazon.grout.common.reactive.ReactiveMap

/**
 * Interface used to add default/fallback values to map values.
 */
interface IValueResolver {
    /**
     * The registry calls resolve() only after this returns true.
     */
    fun matches(map: ReactiveMap): Boolean
    fun resolve(map: ReactiveMap): ReactiveMap?
}
