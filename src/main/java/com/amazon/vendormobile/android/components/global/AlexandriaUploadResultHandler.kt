package com.amazon.vendormobile.android.components.global

import com.amazon.mosaic.android.components.base.lib.AppCompCmdError
import com.amazon.mosaic.android.components.base.lib.AppCompCmdSuccessResult
import com.amazon.mosaic.android.components.base.lib.ResultHandler
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.mosaic.common.lib.metrics.MetricTimer

/**
 * Handler for the result of the UiCoreComp command invoked by VendorAppComp for an Alexandria upload.
 */
class AlexandriaUploadResultHandler(private val metrics: MetricLoggerInterface,
                                    private val sanitizedPrefix: String,
                                    private val additionalCommandNamePrefix: String,
                                    private val cmdSessionLengthTimer: MetricTimer,
                                    private val vendorAppComp: VendorAppComp,
                                    private val logger: Logger)
                                    : ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> {

    /**
     * This is the success handler for the result of the command invocation in UiCoreComp
     * from VendorAppComp
     * @param result App comp command success result containing data
     */
    override fun onSuccess(result: AppCompCmdSuccessResult?) {
        // The payload is never null. It is empty when the result or its resultMap is null, so
        // listeners still get the success event.
        val payloadMap = HashMap<String, Any>()
        if (result?.resultMap != null) {
            payloadMap["appCompCmdResult"] = result.resultMap
        }
        // The failure metric is recorded as 0 here and 1 in onError. Both outcomes share one name,
        // e.g. the two prefixes followed by "SMPUICoreComp:Failure".
        metrics.record(BasicMetric(sanitizedPrefix + additionalCommandNamePrefix
                + METRIC_PREFIX + FAILURE, 0))
        // The timer is stopped and recorded before the event fires, so the session length does not
        // include listener work.
        metrics.record(cmdSessionLengthTimer.stop())
        val event = Event.createEvent(EVENT_SUCCESS, vendorAppComp, payloadMap)
        vendorAppComp.fireEvent(event)
    }

    /**
     * Events fired during the command invocation are ignored.
     */
    override fun onEvent(v: Void?) {
        // intentionally a no-op
    }

    /**
     * This is the error handler for the result coming back from the command
     * invocation in UiCoreComp.
     * @param e the Appcomp Command error while invoking the UI Core component
     */
    override fun onError(e: AppCompCmdError?) {
        val payloadMap = HashMap<String, Any>()

        // A null error or error type still fires the failure event, with an empty payload. The
        // error payload is only added together with a type.
        if (e != null && e.errorType != null) {
            logger.e(
                UICoreComp.TAG,
                    "AppComp Command ended with ErrorType: " + e.errorType
            )
            payloadMap[APP_COMP_CMD_ERROR_TYPE_KEY] = e.errorType
            if (e.errorPayload != null) {
                payloadMap[APP_COMP_CMD_ERROR_PAYLOAD_KEY] = e.errorPayload
            }
        }
        metrics.record(BasicMetric(sanitizedPrefix + additionalCommandNamePrefix
                + METRIC_PREFIX + FAILURE, 1))
        // The timer is stopped on both paths, so each command session records exactly one length.
        metrics.record(cmdSessionLengthTimer.stop())
        val event = Event.createEvent(EVENT_FAILURE, vendorAppComp, payloadMap)
        vendorAppComp.fireEvent(event)
    }

    companion object {
        private const val EVENT_FAILURE = "alexandriaUploadFailure"
        private const val EVENT_SUCCESS = "alexandriaUploadSuccess"
        private const val APP_COMP_CMD_ERROR_TYPE_KEY = "appCompCmdErrorType"
        private const val APP_COMP_CMD_ERROR_PAYLOAD_KEY = "appCompCmdErrorPayload"
        private const val METRIC_PREFIX = "SMPUICoreComp:"
        private const val FAILURE = "Failure"
    }

}
