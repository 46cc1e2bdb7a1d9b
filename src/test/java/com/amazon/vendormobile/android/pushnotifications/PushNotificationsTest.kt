/*
 * Drives push notification registration end to end through the app component. The test first makes
 * the app's environment answer: it starts Firebase by hand, installs a package entry with a
 * broadcast receiver that hands out tokens, and starts BackendStandIn on the files under
 * stubs/backend. registerForPushNotifications then asks for POST_NOTIFICATIONS through the stack
 * activity. Only after the grant is passed back does a token get stored and posted to the register
 * path. unRegisterForPushNotifications clears the stored token and posts the same token to the
 * unregister path. The backend is stopped in finally, even when an assertion fails.
 */
package com.amazon.vendormobile.android.pushnotifications

import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Binder
import com.amazon.mosaic.android.MosaicRobolectric
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.SettingsComp
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.spi.common.android.util.EnvironmentState
import com.amazon.vendormobile.android.VendorApplication
import com.amazon.vendormobile.android.network.VendorNetworkImpl
import com.amazon.vendormobile.android.stack.VendorStackControllerActivity
import com.amazon.vendormobile.backend.BackendStandIn
import com.amazon.vendormobile.backend.InstanceIdStandIn
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VendorApplication::class, instrumentedPackages = ["com.amazon.vendormobile.android"])
class PushNotificationsTest {
    @Test
    fun registerAsksThePermissionThroughTheStackThenPostsTheTokenAndStoresTheIdsUnregisterPostsIt() {
        EnvironmentState.getInstance().debug = true
        // Installs VendorNetworkImpl so that the app component's requests go through it to the
        // backend started below.
        ComponentFactory.getInstance().withNetworkInterface(VendorNetworkImpl())
        val app = RuntimeEnvironment.getApplication()
        SettingsComp.getInstance().setContext(app) // it keeps the first context it saw, maybe an earlier test's app
        // Robolectric does not install the manifest's providers as Android does at start: Firebase's, by hand
        FirebaseApp.clearInstancesForTest() // an earlier test's app may hold it in this sandbox
        // Creating the provider under the package name plus ".firebaseinitprovider" is what
        // initialises the default FirebaseApp for this application.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        // Play services present, its Instance ID service answered by the stand-in
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = InstanceIdStandIn.PACKAGE
            @Suppress("DEPRECATION")
            versionCode = 11_000_000
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        val playServices = InstanceIdStandIn()
        // Registered as exported for the TOKEN_REQUEST action, so token requests broadcast by the
        // app reach it. Its tokens list holds each token it hands out.
        app.registerReceiver(playServices, IntentFilter(InstanceIdStandIn.TOKEN_REQUEST), Context.RECEIVER_EXPORTED)
        val backend = BackendStandIn(File("stubs/backend"))
        backend.start()
        try {
            // setup() brings the stack activity to resume, so it is the activity the permission
            // request is expected to come from.
            val stack = Robolectric.buildActivity(VendorStackControllerActivity::class.java).setup().get()
            val appComp = ComponentFactory.getInstance().create("AppComp", null, null)!!
            appComp.executeCommand(Command.create("registerForPushNotifications", null))
            val asked = shadowOf(stack).lastRequestedPermission
            // Only the notification permission is requested, and nothing reaches the backend
            // before it is granted.
            assertEquals(listOf(POST_NOTIFICATIONS), asked.requestedPermissions.toList())
            assertEquals(0, backend.requests.size)

            shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
            // Delivers the grant as the system would after the dialog, using the request code of
            // the recorded request.
            stack.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            // Waits until the stored platform token equals the first token handed out. single() on
            // the next line then fails if more than one token was issued.
            MosaicRobolectric.waitUntil("the token is stored") { playServices.tokens.isNotEmpty() && PNHelper.getPlatformToken() == playServices.tokens[0] }
            val token = playServices.tokens.single()
            // single() also fails if the register path was posted more than once.
            val register = backend.requests.single { it.path == "/m/notifications/register" }
            val device = ObjectMapper().readTree(register.body)["deviceIdentifier"]
            assertEquals(token, device["platformDeviceId"].asText())
            // deviceUniqueId must be the Firebase Instance ID, and the remaining device field must
            // carry the literal "NA".
            assertEquals(FirebaseInstanceId.getInstance().id, device["deviceUniqueId"].asText())
            assertEquals("NA", device["amazonDeviceId"].asText())

            // unregistering gives the permission back (revokeSelfPermissionOnKill), which binds the system's
            // permission controller: Robolectric has none, a bare binder takes its one-way call
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("android", "PermissionController"), Binder())
            appComp.executeCommand(Command.create("unRegisterForPushNotifications", null))
            // After unregistering, the helper returns an empty string rather than null.
            MosaicRobolectric.waitUntil("the stored token is cleared") { PNHelper.getPlatformToken() == "" }
            val unregister = backend.requests.single { it.path == "/m/notifications/unregister" }
            // Unregistering posts the same token that registration sent.
            assertEquals(token, ObjectMapper().readTree(unregister.body)["deviceIdentifier"]["platformDeviceId"].asText())
        } finally {
            backend.stop()
        }
    }

    private companion object {
        const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"
    }
}
