/*
 * A one-method contract that turns a map into a model chosen by className; as a fun interface, a
 * lambda can implement it.
 */
package com.amazon.mosaic.common.lib.utility

fun interface UtilityInterface {
    fun convertMapToMosaicModelDict(map:  Map<*, *>, className: String): Any
}
