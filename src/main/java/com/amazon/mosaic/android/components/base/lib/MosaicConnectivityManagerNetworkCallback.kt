/*
 * Reports network connectivity changes as "connectivityChange" events on SMPCoreComp. An
 * AtomicBoolean holds the last known state, and compareAndSet lets an event fire only when that
 * state actually flips. The first callback only records the state without firing. A call to
 * setConnectedStatus seeds the state in the same way.
 */
package com.amazon.mosaic.android.components.base.lib

import android.net.ConnectivityManager
import android.net.Network
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import java.util.concurrent.atomic.AtomicBoolean

class MosaicConnectivityManagerNetworkCallback : ConnectivityManager.NetworkCallback() {

    private var wasConnected = AtomicBoolean(false)
    private var firstRun = true
    private val compFactory = ComponentFactory.getInstance()

    override fun onAvailable(network: Network) {
        if (firstRun) {
            firstRun = false
            wasConnected.set(true)
            return
        }
        // Example: if wasConnected is false, onAvailable sets it to true and fires online=true. A
        // second onAvailable finds it already true and fires nothing.
        if (wasConnected.compareAndSet(false, true)) {
            val coreComp = compFactory.create("SMPCoreComp", null, null) as ComponentInterface<*>
            coreComp.fireEvent(Event.createEvent(
                "connectivityChange",
                coreComp,
                mapOf(
                    "online" to true
                )
            ))
        }
    }

    override fun onLost(network: Network) {
        if (firstRun) {
            firstRun = false
            wasConnected.set(false)
            return
        }
        // Fires online=false only on a true-to-false flip, so repeated onLost calls produce a
        // single event.
        if (wasConnected.compareAndSet(true, false)) {
            val coreComp = compFactory.create("SMPCoreComp", null, null) as ComponentInterface<*>
            coreComp.fireEvent(Event.createEvent(
                "connectivityChange",
                coreComp,
                mapOf(
                    "online" to false
                )
            ))
        }
    }

    /**
     * Sets the known state and ends the first-run phase, so the next callback fires only if it
     * contradicts this value.
     */
    fun setConnectedStatus(isConnected: Boolean) {
        wasConnected.set(isConnected)
        firstRun = false
    }
}
