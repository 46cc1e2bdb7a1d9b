/*
 * Checks that the Location component's getLocation command runs its success handler with a
 * simulated GPS fix while fine-location permission is granted. Once the permission is denied, the
 * same command asks for it and runs its error handler on refusal. Both handlers are batchUpdate
 * commands on ContextComp, so results are read back as ContextComp properties that the test polls
 * for.
 */
package com.amazon.mosaic.android.components.ui.location

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ContextComp
import com.amazon.mosaic.common.lib.component.Command
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationComponentTest {
    /**
     * A getter, so each read calls create again; the checks rely on it yielding a ContextComp that
     * sees the handlers' updates.
     */
    private val context get() = MosaicRobolectric.create("ContextComp", mapOf()) as ContextComp

    // a page's handler: one command entry whose parameters name the values the component adds
    private fun handler(values: Map<String, String>) = mapOf("cmd" to listOf(mutableMapOf("destination" to "ContextComp",
        "name" to "batchUpdate", "parameters" to mapOf("values" to values))))

    @Test
    fun getLocationCallsTheSuccessHandlerWithTheLocationAndTheErrorHandlerWhenDenied() {
        MosaicRobolectric.init()
        val app = RuntimeEnvironment.getApplication()
        val activity = MosaicRobolectric.activity()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                // Setting elapsedRealtimeNanos to the current clock makes the simulated fix look
                // fresh.
                latitude = 47.61; longitude = -122.33; accuracy = 12f; time = 1_700_000_000_000L
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        val location = MosaicRobolectric.create("Location", mapOf())
        // Only the GPS provider is named, matching the simulated fix.
        val params = mapOf("locationProviders" to listOf(LocationManager.GPS_PROVIDER), "reason" to "to find stores",
            "successHandler" to handler(mapOf("loc.lat" to "command[latitude]", "loc.long" to "command[longitude]",
                "loc.accuracy" to "command[accuracy]", "loc.time" to "command[timeStamp]")),
            "errorHandler" to handler(mapOf("loc.error" to "command[error]")))

        // Granted up front, so the first call should not need to ask for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        location.executeCommand(Command.create("getLocation", params))
        MosaicRobolectric.waitUntil("the success handler ran") { context.getProperty<Any>("loc.time") != null }
        // The values come back with their own types: accuracy as a Float and the time as a Long.
        assertEquals(listOf(47.61, -122.33, 12f, 1_700_000_000_000L),
            listOf("lat", "long", "accuracy", "time").map { context.getProperty<Any>("loc.$it") })

        // With the permission denied, the component is expected to ask for it through the
        // activity.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        location.executeCommand(Command.create("getLocation", params))
        MosaicRobolectric.waitUntil("the permission is asked") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Replying with PERMISSION_DENIED on the request's own code is what should lead to the
        // error handler.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        MosaicRobolectric.waitUntil("the error handler ran") { context.getProperty<Any>("loc.error") != null }
        // The error handler receives this fixed message as command[error].
        assertEquals("Permission retrieval failed.", context.getProperty<Any>("loc.error"))
    }
}
