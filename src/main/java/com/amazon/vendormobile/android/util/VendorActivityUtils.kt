package com.amazon.vendormobile.android.util

import android.content.Context
import android.content.Intent
import com.amazon.vendormobile.android.StartupActivity

/**
 * Activity helpers of the vendor app
 */
class VendorActivityUtils {

    /**
     * Restarts the app from its launcher activity, clearing the current task.
     */
    fun restartApp(context: Context) {
        val intent = Intent(context, StartupActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
