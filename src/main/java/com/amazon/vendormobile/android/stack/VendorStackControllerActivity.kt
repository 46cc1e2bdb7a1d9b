package com.amazon.vendormobile.android.stack

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.navigation.StackControllerActivity
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.vendormobile.android.R

/**
 * The stack activity of the vendor app: Mosaic's stack, plus the push notification permission Android 13 asks for.
 */
class VendorStackControllerActivity : StackControllerActivity() {

    override fun getContentView() = R.layout.vendor_stack_controller_layout

    // the bottom sheet's views in that layout
    override fun getSheetCanvasViewResId() = R.id.sheet_canvas
    override fun getSheetLayoutRootViewResId() = R.id.sheet_layout_root
    override fun getSheetParentViewResId() = R.id.sheet_parent
    override fun getSheetHandleViewResId() = R.id.sheet_handle
    override fun getSheetPageStackResId() = R.id.sheet_page_stack

    /**
     * Asks for the permission to post notifications (Android 13 and later) if it is not granted yet.
     */
    fun checkForPushNotificationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(POST_NOTIFICATIONS), PUSH_NOTIFICATION_PERMISSION_REQUEST)
        }
    }

    /**
     * Once the permission is granted, the registration for push notifications that asked for it goes on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PUSH_NOTIFICATION_PERMISSION_REQUEST &&
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ComponentFactory.getInstance().create("AppComp", null, null)
                ?.executeCommand(Command.create("registerForPushNotifications", null))
        }
    }

    companion object {
        private const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"
        private const val PUSH_NOTIFICATION_PERMISSION_REQUEST = 1001
    }
}
