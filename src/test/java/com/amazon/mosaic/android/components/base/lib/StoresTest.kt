/*
 * Checks the two key-value stores built by the component factory. ContextComp holds properties in
 * memory and fires propertyChanged with before and after values on each write, including one per
 * key of a batch update. SMPSettingsComp writes typed values to the SharedPreferences file named
 * by SettingsComp.PREFERENCE_FILE_NAME and fires onKeyValueChange and onKeyRemove. Results of get
 * commands come back as parameters on the command object itself.
 */
package com.amazon.mosaic.android.components.base.lib

import android.content.Context
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.common.lib.component.Command
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    @Before
    fun setUp() {
        MosaicRobolectric.init()
    }

    @Test
    fun contextCompKeepsPropertiesAndFiresPropertyChanged() {
        val ctx = MosaicRobolectric.create("ContextComp", mapOf())
        // Subscribing right after creation means changes records exactly the writes below.
        val changes = MosaicRobolectric.recordEvents(ctx, "propertyChanged")

        assertTrue(ctx.executeCommand(Command.create("setProperty", mapOf("name" to "store.city", "value" to "Seattle"))))
        assertTrue(ctx.executeCommand(Command.create("setProperty", mapOf("name" to "store.city", "value" to "Austin"))))
        // The first write reports before as null since the key was unset; the second reports
        // Seattle changing to Austin.
        assertEquals(listOf(mapOf("name" to "store.city", "before" to null, "after" to "Seattle"),
            mapOf("name" to "store.city", "before" to "Seattle", "after" to "Austin")),
            changes.map { e -> listOf("name", "before", "after").associateWith { e.getProperty<Any?>(it) } })
        val get = Command.create("getProperty", mapOf("name" to "store.city"))
        assertTrue(ctx.executeCommand(get))
        assertEquals("Austin", get.getParameter<Any>("value"))

        // values is a JSON string whose types survive: "1" stays a string and 2 reads back as the
        // number 2.
        assertTrue(ctx.executeCommand(Command.create("batchUpdate", mapOf("values" to "{\"store.a\":\"1\",\"store.b\":2}"))))
        val read = Command.create("batchRead", mapOf("keys" to listOf("store.a", "store.b")))
        assertTrue(ctx.executeCommand(read))
        assertEquals(listOf("1", 2), listOf(read.getParameter<Any>("store.a"), read.getParameter<Any>("store.b")))
        // Two single sets plus one event for each of the two batch keys: 2 + 2 = 4.
        assertEquals(4, changes.size)
    }

    @Test
    fun settingsCompPersistsTypedValuesAndFiresChangeAndRemoveEvents() {
        val settings = MosaicRobolectric.create("SMPSettingsComp", mapOf())
        val events = MosaicRobolectric.recordEvents(settings, "onKeyValueChange", "onKeyRemove")
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(SettingsComp.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)

        // valueType "int" decides how the value is stored, so the preference is read back with
        // getInt.
        assertTrue(settings.executeCommand(Command.create("setKeyValue",
            mapOf("key" to "launches", "value" to 3, "valueType" to "int"))))
        assertEquals(3, prefs.getInt("launches", 0))
        val change = events.single()
        // prevValue is null because the key had no stored value before.
        assertEquals(listOf("onKeyValueChange", "launches", 3, "int", null),
            listOf(change.name) + listOf("key", "value", "valueType", "prevValue").map { change.getProperty<Any?>(it) })
        // getKeyValue is given the same valueType so the int is read back as 3.
        val get = Command.create("getKeyValue", mapOf("key" to "launches", "valueType" to "int"))
        assertTrue(settings.executeCommand(get))
        assertEquals(3, get.getParameter<Any>("value"))

        assertTrue(settings.executeCommand(Command.create("removeKey", mapOf("key" to "launches"))))
        assertFalse(prefs.contains("launches"))
        assertEquals("onKeyRemove" to "launches", events.last().name to events.last().getProperty<Any>("key"))
        // Once the key is removed, reading it fails and executeCommand returns false.
        assertFalse(settings.executeCommand(Command.create("getKeyValue", mapOf("key" to "launches"))))
    }
}
