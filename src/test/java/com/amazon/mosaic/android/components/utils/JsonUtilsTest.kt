/*
 * Serializes a ReactiveMap holding another ReactiveMap. The JSON must show the nested map's
 * contents, while the outer map's backing storage still holds the very same nested instance.
 */
package com.amazon.mosaic.android.components.utils

import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.mosaic.android.MosaicRobolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonUtilsTest {
    @Test
    fun serializingAReactiveMapLeavesTheNestedReactiveMapInItsData() {
        MosaicRobolectric.init()
        val cart = ReactiveMap(hashMapOf<String, Any?>("qty" to 2))
        val page = ReactiveMap(hashMapOf<String, Any?>("cart" to cart))

        assertEquals("{\"cart\":{\"qty\":2}}", JsonUtils.getInstance().jsonSerialize(page))
        assertSame(cart, page.backingMap["cart"])
    }
}
