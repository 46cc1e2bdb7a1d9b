/*
 * Registers and unregisters this device for push notifications with the server, reports
 * notification tracking events, and keeps the server-issued device ids in a settings component.
 * Registration and unregistration both build one device-identifier body from the given token, a
 * cookie and the Firebase instance id, serialize it, and POST it to a localized path. The response
 * handlers then store or clear ids through setKeyValue commands, which getPlatformToken later
 * reads back with a getKeyValue command. track posts a VendorPNRecordTrackingRequest and passes
 * the outcome to optional callbacks. Every outcome records a metric, and redirects count as
 * failures.
 */
package com.amazon.vendormobile.android.pushnotifications

import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.mosaic.common.lib.network.NetworkInterface
import com.amazon.mosaic.common.lib.network.Response
import com.amazon.mosaic.common.lib.network.ResponseError
import com.amazon.mosaic.common.lib.network.ResponseHandler
import com.amazon.mosaic.common.lib.parser.ParserInterface
import com.amazon.sellermobile.commonframework.notification.DeviceIdentifier
import com.amazon.sellermobile.commonframework.notification.NotificationRegistrationRequest
import com.amazon.sellermobile.commonframework.notification.PushNotificationRegistrationResponseModel
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj
import com.amazon.spi.common.android.auth.CookieUtils
import com.amazon.spi.common.android.util.locality.LocaleUtils
import com.google.firebase.iid.FirebaseInstanceId

object PNHelper {
    val SUCCESSFUL_RECORD_TRACKING_BODY = "Successfully called Record Tracking"

    /**
     * These paths are relative; each is turned into a full URL by getLocalizedUrl before a request
     * is sent.
     */
    val REGISTER_PATH = "/m/notifications/register"
    val UNREGISTER_PATH = "/m/notifications/unregister"
    val RECORD_TRACKING_PATH = "/m/notifications/record-tracking"
    /**
     * These are keys in the settings component's store for the ids returned by registration;
     * unregistration clears only the PLATFORM_DEVICE_ID entry.
     */
    val PLATFORM_DEVICE_ID = "platformDeviceId"
    val AMAZON_DEVICE_ID = "amazonDeviceId"

    /**
     * All five dependencies are resolved lazily on first access, so the singletons and
     * ComponentFactory are not touched until a method that needs them runs.
     */
    private val mLocaleUtils: LocaleUtils by lazy { LocaleUtils.SingletonHelper.INSTANCE }
    private val mCookieUtils: CookieUtils by lazy { CookieUtils.SingletonHelper.INSTANCE }
    private val metricLogger: MetricLoggerInterface by lazy { ComponentFactory.getInstance().metricLogger }
    private val networkInterface: NetworkInterface by lazy { ComponentFactory.getInstance().networkInterface }
    private val objectParser: ParserInterface by lazy { ComponentFactory.getInstance().objectParser }

    /**
     * Create a NotificationRegistrationRequest object using the provided deviceToken.
     * @param deviceToken the platform device token
     * @return NotificationRegistrationRequest
     */
    private fun createRegistrationRequestObject(deviceToken: String?): NotificationRegistrationRequest {
        val notificationRegistrationRequest = NotificationRegistrationRequest()
        val deviceIdentifier = DeviceIdentifier()
        deviceIdentifier.platformDeviceId = deviceToken
        // The lookup returns a map: the id stays NA when the map is null or empty, but a non-empty
        // map without the key gives null through get.
        val cookies = mCookieUtils.mCookieBridge.getCookie("msl_amazon_device_id")
        var amazonDeviceId: String? = "NA"
        if (cookies != null && cookies.size > 0) {
            amazonDeviceId = cookies.get("msl_amazon_device_id")
        }
        deviceIdentifier.amazonDeviceId = amazonDeviceId
        // deviceUniqueId comes from the Firebase instance id and does not depend on the token
        // passed in.
        deviceIdentifier.deviceUniqueId = FirebaseInstanceId.getInstance().id
        notificationRegistrationRequest.deviceIdentifier = deviceIdentifier
        return notificationRegistrationRequest
    }

    /**
     * Make a push notification registration request using the provided path and deviceToken.
     * @param path - Server path to handle the request.
     * @param deviceToken - the platform device token
     */
    private fun makeRegistrationRequest(path: String, deviceToken: String) {
        // The body is identical to the one sent for unregistration; only the path and the response
        // handling differ.
        val notificationRegistrationRequest = createRegistrationRequestObject(deviceToken)
        val requestObject = RequestObj()
        val url = mLocaleUtils.getLocalizedUrl(path, null)
        requestObject.url = url
        requestObject.method = "POST"
        requestObject.postBody = objectParser.serialize(notificationRegistrationRequest)
        networkInterface.execute(requestObject, object : ResponseHandler<String> {
            override fun onSuccess(stringResponse: Response<String>) {
                // The success metric is recorded before parsing, so an unusable body is counted
                // both as a success and, through the direct onFailure call below, as a failure.
                metricLogger.record(BasicMetric("PushNotificationRegisterSuccess", 1))
                val pushNotificationRegistrationResponseModel: PushNotificationRegistrationResponseModel? = objectParser.deserialize(stringResponse?.body, PushNotificationRegistrationResponseModel::class) as? PushNotificationRegistrationResponseModel
                // The as? cast turns a null result or an object of another type into null here.
                if (pushNotificationRegistrationResponseModel == null) {
                    onFailure(ResponseError())
                } else {
                    // If the component cannot be created, the safe calls skip both commands, so
                    // the returned ids are dropped and no failure metric is recorded.
                    val smpComponent = ComponentFactory.getInstance().create("SMPSettingsComp", null, null)

                    // Both returned ids are stored, one setKeyValue command each, and the command
                    // variable is reused for the second.
                    var command = Command.create("setKeyValue", mutableMapOf("key" to PLATFORM_DEVICE_ID,
                        "value" to pushNotificationRegistrationResponseModel.platformDeviceId))
                    smpComponent?.executeCommand(command)

                    command = Command.create("setKeyValue", mutableMapOf("key" to AMAZON_DEVICE_ID,
                        "value" to pushNotificationRegistrationResponseModel.amazonDeviceId))
                    smpComponent?.executeCommand(command)
                }
            }

            // A failure only records a metric; nothing is retried and the stored ids stay as they
            // were.
            override fun onFailure(failure: ResponseError) {
                metricLogger.record(BasicMetric("PushNotificationRegisterFailure", 1))
            }

            // The redirect target is not followed; it is counted the same as a failed
            // registration.
            override fun onRedirect(redirect: String) {
                metricLogger.record(BasicMetric("PushNotificationRegisterFailure", 1))
            }

        }, String::class.java)
    }

    /**
     * Make a push notification un-registration request using the provided path and deviceToken.
     * @param path - Server path to handle the request.
     * @param deviceToken - the platform device token
     */
    private fun makeUnRegistrationRequest(path: String, deviceToken: String?) {
        val notificationRegistrationRequest = createRegistrationRequestObject(deviceToken)
        val requestObject = RequestObj()
        val url = mLocaleUtils.getLocalizedUrl(path, null)
        requestObject.url = url
        requestObject.method = "POST"
        requestObject.postBody = objectParser.serialize(notificationRegistrationRequest)
        networkInterface.execute(requestObject, object : ResponseHandler<String> {
            override fun onSuccess(stringResponse: Response<String>) {
                metricLogger.record(BasicMetric("PushNotificationUnRegisterSuccess", 1))
                // The response body is not read. The platform id is overwritten with an empty
                // string rather than removed, and the AMAZON_DEVICE_ID entry is left untouched.
                val smpComponent = ComponentFactory.getInstance().create("SMPSettingsComp", null, null)
                smpComponent?.executeCommand(
                    Command.create(
                        "setKeyValue", mutableMapOf(
                            "key" to PLATFORM_DEVICE_ID,
                            "value" to ""
                        )
                    )
                )
            }

            // A failed unregistration leaves the stored platform id in place.
            override fun onFailure(failure: ResponseError) {
                metricLogger.record(BasicMetric("PushNotificationUnRegisterFailure", 1))
            }

            override fun onRedirect(redirect: String) {
                metricLogger.record(BasicMetric("PushNotificationUnRegisterFailure", 1))
            }

        }, String::class.java)
    }

    /**
     * Runs a getKeyValue command and then reads that same command's value parameter, which the
     * component is relied on to fill in. When the component is null the command never runs. A
     * missing value casts to null, while a non-String value would throw ClassCastException.
     */
    fun getPlatformToken() : String? {
        val smpComponent = ComponentFactory.getInstance().create("SMPSettingsComp", null, null)
        val command = Command.create("getKeyValue", mutableMapOf("key" to PLATFORM_DEVICE_ID))
        smpComponent?.executeCommand(command)
        return command.getParameter("value") as String?
    }

    /**
     * Register.
     * @param deviceToken - the platform device token
     */
    fun register(deviceToken: String) {
        // The token cannot be null here, whereas unregister accepts null and sends it as a null
        // platformDeviceId.
        makeRegistrationRequest(REGISTER_PATH, deviceToken)
    }

    /**
     * Track notification using vendor and delivery id.
     * @param partyId - the vendor id.
     * @param deliveryId - the delivery id of the notification.
     * @param actionType - action on the notification.
     * @param deviceToken - the platform device token
     * @param marketplaceId - marketplace id.
     */
    fun track(
        partyId: String,
        deliveryId: String,
        actionType: VendorPNRecordTrackingRequest.VendorPNAction,
        deviceToken: String,
        marketplaceId: String,
        onSuccess: Runnable?,
        onError: Runnable?
    ) {
        // Unlike the registration requests, this URL is built with the one-argument
        // getLocalizedUrl overload.
        val url = mLocaleUtils.getLocalizedUrl(RECORD_TRACKING_PATH)
        val request = VendorPNRecordTrackingRequest()
        request.actionType = actionType
        request.vendorId = partyId
        request.deliveryId = deliveryId
        request.deviceToken = deviceToken
        request.marketplaceId = marketplaceId
        val requestStringBody = objectParser.serialize(request)
        val requestModel = RequestObj().apply {
            this.url = url
            method = "POST"
            postBody = requestStringBody
        }
        // The response body is ignored. Any success runs onSuccess, while failures and redirects
        // both run onError, each after its metric is recorded; null callbacks are skipped.
        networkInterface.execute(requestModel,
            object : ResponseHandler<String> {
                override fun onSuccess(response: Response<String>) {
                    metricLogger.record(BasicMetric("PushNotificationRecordTrackingSuccess", 1))
                    onSuccess?.run()
                }

                override fun onFailure(failure: ResponseError) {
                    metricLogger.record(BasicMetric("PushNotificationRecordTrackingFailure", 1))
                    onError?.run()
                }

                override fun onRedirect(redirect: String) {
                    metricLogger.record(BasicMetric("PushNotificationRecordTrackingFailure", 1))
                    onError?.run()
                }
            }, String::class.java)
    }

    /**
     * Un-register.
     * @param deviceToken - the platform device token
     */
    fun unregister(deviceToken: String?) {
        // A null token is still sent, so the body carries only the cookie id and the Firebase
        // instance id.
        makeUnRegistrationRequest(UNREGISTER_PATH, deviceToken)
    }
}
