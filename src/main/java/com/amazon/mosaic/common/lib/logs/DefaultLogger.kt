package com.amazon.mosaic.common.lib.logs

import android.util.Log

/**
 * Default implementation of a logger which simply wraps the Android logger
 */
class DefaultLogger : BaseLogger() {

    /**
     * performs platform specific implementation of how to send logs to native logging framework.
     * On Android this would be Logcat, on Linux it would be console.
     */
    override fun logToNative(level: Int, tag: String, message: String?, tr : Throwable?) :  Int {
        // Logcat has no level above error, so CRITICAL and FATAL are written as errors.
        return when (level) {
            VERBOSE -> Log.v(tag, message, tr)
            DBG -> Log.d(tag, message, tr)
            WARN -> Log.w(tag, message, tr)
            INFO -> Log.i(tag, message, tr)
            ERROR -> Log.e(tag, message, tr)
            CRITICAL -> Log.e(tag, message, tr)
            FATAL -> Log.e(tag, message, tr)
            else -> {
                // Unknown levels are split at CRITICAL. For example, 9 goes to error, while 1, 0
                // and negative values go to verbose.
                if (level > CRITICAL) {
                    Log.e(tag, message, tr)
                } else {
                    Log.v(tag, message, tr)
                }
            }
        }
    }

}
