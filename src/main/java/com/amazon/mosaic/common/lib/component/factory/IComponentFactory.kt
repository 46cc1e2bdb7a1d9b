/*
 * Contract for building components by type string and for managing their creators; create's props
 * and parent default to null, and register lets either creator be omitted.
 */
package com.amazon.mosaic.common.lib.component.factory

import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.EventTargetInterface

interface IComponentFactory {

    @Throws(Throwable::class)
    fun create(
        type: String,
        map: Map<String, Any?>? = null,
        eti: EventTargetInterface? = null
    ): ComponentInterface<*>?

    fun isRegistered(type: String): Boolean

    fun register(type: String, creator: IComponentCreator? = null, viewCreator: IViewCreator? = null)

    fun unregister(type: String)
}
