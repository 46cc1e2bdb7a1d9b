/*
 * Mosaic.initialize on the Robolectric application fills rootContext with system, application and
 * device maps. The test checks the platform and theme mode, and the exact key sets of the other
 * two maps.
 */
package com.amazon.mosaic.common.lib

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MosaicTest {
    @Test
    fun initializeFillsTheRootContext() {
        Mosaic.initialize(RuntimeEnvironment.getApplication())
        val system = Mosaic.rootContext["system"] as Map<*, *>
        assertEquals(listOf("Android", "day"), listOf(system["platform"], (system["theme"] as Map<*, *>)["mode"]))
        assertEquals(setOf("name", "version"), (Mosaic.rootContext["application"] as Map<*, *>).keys)
        assertEquals(setOf("name", "model", "screen"), (Mosaic.rootContext["device"] as Map<*, *>).keys)
    }
}
