/*
 * A conversion that hands back the given map itself and ignores className.
 */
package com.amazon.mosaic.common.lib.utility

class NoopUtility : UtilityInterface {
    override fun convertMapToMosaicModelDict(map: Map<*, *>, className: String): Any {
        return map
    }
}
