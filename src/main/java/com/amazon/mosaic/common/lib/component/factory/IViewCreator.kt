/*
 * Builds a view object from component props; may return any type or null.
 */
package com.amazon.mosaic.common.lib.component.factory

fun interface IViewCreator {

    fun create(props: Map<String, Any?>): Any?

}
