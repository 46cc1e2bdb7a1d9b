/*
 * Answers the "getLocation" command for the page framework. It asks for fine-location permission,
 * picks the most accurate last known fix from the enabled providers, and reports the result
 * through success or error handlers. A single shared instance serves every request, so the
 * selected fix lives in one field that is reset on each granted request. Passive update
 * registrations refresh the providers' last known fixes and are removed on the first location
 * callback. Handlers are either command maps run through ComponentUtils or ResultHandler objects.
 */
package com.amazon.mosaic.android.components.ui.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.SystemClock
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.mosaic.android.components.base.lib.CoreComp
import com.amazon.mosaic.android.components.base.lib.ResultHandler
import com.amazon.mosaic.android.components.utils.ActivityUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.CommandRunner
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry
import com.amazon.sellermobile.models.pageframework.shared.CommandScript
import java.util.concurrent.TimeUnit

/**
 * Class representing the Location component.
 *
 * The component is handed out as a singleton through [create].
 */
class LocationComponent(
    private val delegate: ComponentDelegate<String> =
    ComponentDelegate("Location")
) : CommandRunner, ComponentInterface<String> by delegate, LocationListener {

    companion object {
        private const val TAG: String = "LocationComponent"
        /**
         * Passed to requestLocationUpdates as the minimum time between updates, which that API
         * reads as milliseconds.
         */
        private val MINIMUM_UPDATE_TIME_INTERVAL: Long = 60
        private val MINIMUM_UPDATE_DISTANCE_INTERVAL: Float = 1f // 1 meter
        /**
         * 180 ms expressed in nanoseconds, 180,000,000, so it can be compared directly with
         * elapsedRealtimeNanos differences.
         */
        private val MAXIMUM_DATA_AGE_INTERVAL: Long = TimeUnit.NANOSECONDS.convert(180, TimeUnit.MILLISECONDS)

        private val instance: LocationComponent by lazy { HOLDER.INSTANCE }

        /**
         * The arguments are ignored: every caller gets the same lazily built instance, so state
         * such as currentLocation is shared between requests.
         */
        @JvmStatic
        fun create(type: String?, id: Map<String, Any?>?, target: EventTargetInterface?): ComponentInterface<*> {
            return instance
        }
    }

    object HOLDER {
        val INSTANCE = LocationComponent()
    }

    private val compFactory: ComponentFactory by lazy(LocationComponentComponentFactoryProvider)
    /**
     * Built on first use, so the factory, core component and context are resolved only when a
     * command or callback first needs them.
     */
    private val coreComp: CoreComp by lazy { compFactory.create("SMPCoreComp", null, null) as CoreComp }
    private val context: Context by lazy { coreComp.context }
    private val metrics: MetricLoggerInterface by lazy { compFactory.metricLogger }
    /**
     * Best fix found during the current request; cleared at the start of each granted request
     * before the providers are scanned.
     */
    private var currentLocation: Location? = null

    // Utils
    private var activityUtils: ActivityUtils = ActivityUtils.getInstance()
    private val componentUtils = ComponentUtils.getInstance()

    data class LocationComponentResult(
        val latitude: Double?,
        val longitude: Double?,
        val accuracy: Float?,
        val timestamp: Long?
    )
    /**
     * Each failure built in this class passes null for errorCode and carries only a message.
     */
    data class LocationComponentFailure(val errorCode:Double?,val errorString: String?)

    /**
     * Registers "getLocation" as a supported command, so runCommand only ever receives that name
     * or returns false.
     */
    init {
        delegate.setTargetParent(ComponentFactory.getInstance().create("SMPCoreComp", null, null) as CoreComp)
        delegate.delegatingComp = this
        delegate.supportedCommands.add("getLocation")
    }

    override fun runCommand(command: Command): Boolean {
        return when (command.name) {
            "getLocation" -> onCommandGetLocation(command)

            else -> {
                false
            }
        }
    }

    /**
     * The incoming fix is not stored or reported; the answer was already taken from last known
     * locations, so this only ends the registration made by onCommandGetLocation.
     */
    override fun onLocationChanged(location: Location) {
        // A fresh fix has refreshed the last known location: stop the updates
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.removeUpdates(this)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        // No-op
    }

    /**
     * Called when user enables the gps service.
     *
     * @param provider name of the provider
     */
    override fun onProviderEnabled(provider: String) {
        // No-op
    }

    /**
     * Called when user disables the gps service.
     *
     * @param provider name of the provider
     */
    override fun onProviderDisabled(provider: String) {
        // No-op
    }

    @SuppressLint("MissingPermission")
    private fun onCommandGetLocation(command: Command): Boolean {
        // Each handler may be a map holding a "cmd" list or a ResultHandler; processSuccess and
        // processFailure branch on which one it is.
        val onSuccess = command.getParameter<Any>("successHandler")
        val onFailure = command.getParameter<Any>("errorHandler")
        val locationProviders = command.getParameter("locationProviders") as List<String>?
        val reason = command.getParameter("reason") as String?
            ?: context.resources.getString(R.string.smop_native_request_location_permission_reasoning)

        // Only fine location is requested; without it the denied callback reports a permission
        // failure.
        val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        activityUtils.requestPermissions(
            {
                currentLocation = null
                // Only providers that are currently enabled are considered.
                var providers = locationManager?.getProviders(true) as List<String>

                // If providers were passed in, restrict to them unless none of them is enabled
                if (locationProviders != null && locationProviders.isNotEmpty()) {
                    // Example: enabled [gps, network, passive] with requested [gps, fused] gives
                    // [gps]; requested [fused] alone gives an empty list, so every enabled
                    // provider is kept.
                    val allowedProviders = providers.intersect(locationProviders).toList()
                    if (allowedProviders.isNotEmpty()) {
                        providers = allowedProviders
                    }
                }

                // Each provider is registered for updates before its last known fix is read, so
                // later requests may see a fresher fix.
                providers.forEach {
                    locationManager?.requestLocationUpdates(
                        it,
                        MINIMUM_UPDATE_TIME_INTERVAL,
                        MINIMUM_UPDATE_DISTANCE_INTERVAL,
                        this
                    )

                    if (locationManager?.getLastKnownLocation(it) != null) {
                        val lastKnownLocation = locationManager?.getLastKnownLocation(it) as Location
                        val elapsedTime = SystemClock.elapsedRealtimeNanos()
                        val locationEventTime = lastKnownLocation.elapsedRealtimeNanos
                         // The first non-null fix is taken whatever its age. A later fix replaces
                         // it only when its accuracy radius is no larger and it is at most 180 ms
                         // old. Example: the current fix is 20 m, and a 10 m fix that is 100 ms
                         // old replaces it; the same fix at 200 ms old does not.
                         if (currentLocation == null ||
                            ( lastKnownLocation.accuracy <=  currentLocation!!.accuracy &&
                                    elapsedTime - locationEventTime <= MAXIMUM_DATA_AGE_INTERVAL )) {
                            currentLocation = lastKnownLocation
                        }

                    }
                }

                // A null fix here means no enabled, allowed provider had a last known location.
                if (currentLocation != null) {
                    metrics.record(BasicMetric("SMPCF:LocationComp:LocationObtained", 1))
                    processSuccess(
                        onSuccess,
                        LocationComponentResult(
                            currentLocation?.latitude,
                            currentLocation?.longitude,
                            currentLocation?.accuracy,
                            currentLocation?.time
                        ),
                        command
                    )
                } else {
                    processFailure(onFailure, LocationComponentFailure(null, "Location retrieval failed."), command)
                }
            },
            {
                metrics.record(BasicMetric("SMPCF:LocationComp:PermissionDenied", 1))
                processFailure(onFailure, LocationComponentFailure(null, "Permission retrieval failed."), command)
            },
            permissions.toTypedArray(),
            reason,
            0,
            TAG
        )
        // Always true once the command is accepted; the location or the error reaches the caller
        // only through the handlers.
        return true
    }

    /**
     * A map handler's "cmd" entries run in order. A script entry runs against the original command
     * and then returns, so later entries are skipped. Other entries become CommandEntry calls, and
     * the loop moves on to the next one. A handler that is neither a map nor a ResultHandler gets
     * no call.
     */
    private fun processSuccess(resultHandler: Any?, result: LocationComponentResult, command: Command) {
        if (resultHandler is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            (resultHandler as Map<String, Any>)["cmd"]?.let {
                @Suppress("UNCHECKED_CAST")
                (it as List<Map<String, Any>>).forEach { handler ->
                    if (handler.containsKey("script")) {
                        // The script path replaces null values with -1, whereas the CommandEntry
                        // path below passes nulls through unchanged.
                        command.setParameter("latitude", result.latitude ?: -1)
                        command.setParameter("longitude", result.longitude ?: -1)
                        command.setParameter("accuracy", result.accuracy ?: -1f)
                        command.setParameter("timeStamp", result.timestamp ?: -1)
                        val commandScript = componentUtils.convertMapToObject(handler, CommandScript::class.java)
                            as CommandScript
                        componentUtils.executeCommandScript(commandScript, this, command, null)

                        // Ends processing of the whole handler list, not just this entry.
                        return
                    } else {
                        val callback = componentUtils.convertMapToObject(handler, CommandEntry::class.java) as CommandEntry

                        // Makes sure a parameter map exists so the location values can be merged
                        // into whatever parameters the entry already declares.
                        if (callback.parameters == null) {
                            callback.parameters = HashMap()
                        }
                        callback.parameters.putAll(
                            mapOf(
                                "latitude" to result.latitude,
                                "longitude" to result.longitude,
                                "accuracy" to result.accuracy,
                                "timeStamp" to result.timestamp
                            )
                        )

                        // Runs with this component as the context; the loop then continues with
                        // the next handler entry.
                        componentUtils.executeCommandForEntry(callback, this)
                    }
                }
            }
        } else {
            (resultHandler as? ResultHandler<LocationComponentResult?, *, *>)?.onSuccess(result)
        }
    }

    /**
     * Same dispatch as processSuccess, but only the error message is passed on, under the key
     * "error".
     */
    private fun processFailure(resultHandler: Any?, result: LocationComponentFailure?, command: Command) {
        if (resultHandler is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            (resultHandler as Map<String, Any>)["cmd"]?.let {
                @Suppress("UNCHECKED_CAST")
                (it as List<Map<String, Any>>).forEach { handler ->
                    if (handler.containsKey("script")) {
                        command.setParameter("error", result?.errorString)
                        val commandScript = componentUtils.convertMapToObject(handler, CommandScript::class.java)
                            as CommandScript
                        componentUtils.executeCommandScript(commandScript, this, command, null)
                        // As on the success path, a script entry stops every handler entry after
                        // it.
                        return
                    } else {
                        val callback = componentUtils.convertMapToObject(handler, CommandEntry::class.java) as CommandEntry
                        if (callback.parameters == null) {
                            callback.parameters = HashMap()
                        }
                        // Overwrites any "error" parameter the entry declared itself.
                        callback.parameters.put("error", result?.errorString)

                        componentUtils.executeCommandForEntry(callback, this)
                    }
                }
            }
        } else {
            (resultHandler as? ResultHandler<*, LocationComponentFailure?, *>)?.onError(result)
        }
    }
}
