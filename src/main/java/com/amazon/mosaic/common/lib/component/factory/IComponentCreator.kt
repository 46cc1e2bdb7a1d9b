/*
 * Builds a component from props, an optional view creator and a parent; the default factory
 * rethrows anything it throws.
 */
package com.amazon.mosaic.common.lib.component.factory

import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.EventTargetInterface

fun interface IComponentCreator {

    fun create(
        props: Map<String, Any?>?,
        viewCreator: IViewCreator?,
        parent: EventTargetInterface?,
    ): ComponentInterface<*>?

}
