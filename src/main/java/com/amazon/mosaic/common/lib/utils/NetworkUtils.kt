/*
 * Reports whether the device has an active network on one of four transports, keeping the
 * ConnectivityManager in the object so later calls skip the context lookup.
 */
package com.amazon.mosaic.common.lib.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.amazon.mosaic.common.lib.Mosaic

/**
 * Networking utility class for verifying connectivity.
 */
public object NetworkUtils {

    /**
     * Set on the first call that finds a context and reused afterwards; stays null until then.
     */
    private var connectivityManager: ConnectivityManager? = null

    /**
     * Checks if the network is connected or not.
     *
     * @return true if device is connected to internet/network, else false.
     */
    @Suppress("DEPRECATION")
    @JvmOverloads
    public fun isNetworkConnected(context: Context? = null): Boolean {

        if (connectivityManager == null) {
            val ctx = context ?: Mosaic.applicationContext

            if (ctx == null) {
                // Returns true, not false, and leaves the manager unset so a later call can retry.
                return true // no context available, assume connected
            }
            connectivityManager =
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        }

        // A missing manager, active network or capabilities yields false, as does any other
        // transport, such as Bluetooth.
        return connectivityManager?.let {
            it.activeNetwork?.let { network ->
                connectivityManager?.getNetworkCapabilities(network)?.let { capabilities ->
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                        else -> false
                    }
                }
            }
        } ?: false
    }
}
