/*
 * Routes named commands from the UI framework to app-level actions: language and region changes, a
 * sign-out confirmation, a feedback email, push-notification registration and removal, and an
 * upload bridge. executeCommand matches command.name and hands anything it does not recognise to
 * UICoreComp. Every handler returns true once its work has started, even when that work finishes
 * later in a callback or reports an error through a result handler. The helpers it relies on are
 * lazily fetched singletons, and the companion factory returns the same instance to every caller.
 */
package com.amazon.vendormobile.android.components.global

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import com.amazon.mosaic.android.Lifecycle
import com.amazon.mosaic.android.components.base.lib.AppCompCmdError
import com.amazon.mosaic.android.components.base.lib.AppCompCmdResultHandler
import com.amazon.mosaic.android.components.base.lib.CommandOverrides
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.spi.common.android.alexandria.AlexandriaHelper
import com.amazon.spi.common.android.alexandria.AlexandriaUploadAppCompCmdExecutor
import com.amazon.spi.common.android.auth.AuthUtils
import com.amazon.spi.common.android.auth.MobileAuthInterface
import com.amazon.spi.common.android.util.locality.LocaleUtils
import com.amazon.spi.common.android.util.metrics.MetricUtils
import com.amazon.spi.common.android.util.preferences.UserPreferences
import com.amazon.vendormobile.android.R
import com.amazon.vendormobile.android.auth.VendorMobileAuthActivity
import com.amazon.vendormobile.android.auth.VendorMobileAuthInterface
import com.amazon.vendormobile.android.pushnotifications.PNHelper
import com.amazon.vendormobile.android.stack.VendorStackControllerActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

/**
 * The class's own fields are only lazy references to singletons, so the single shared instance can
 * serve every component request.
 */
class VendorAppComp : UICoreComp() {

    /**
     * Starts the upload for "startAlexandriaUpload" and times the whole command session. The
     * metric is recorded when the result handler fires on success or on error, and errors are also
     * logged. If documentUri or paramMap is missing, an INVALID_ARGS error goes through
     * alertErrorHandlers and no upload starts.
     */
    private fun executeAlexandriaUploadAppCompCmd(command: Command): Boolean {
        val componentFactory = mFactory
        val metricLogger: MetricLoggerInterface = componentFactory.getMetricLogger()
        val logger: Logger = componentFactory.getLogger()
        val customPrefix = CommandOverrides.overrideForCommand(command).name + ":"
        val metricPrefix: String? = command.getParameter("metricPrefix") as String?
        val strippedMetricPrefix = MetricUtils.stripIllegalCharacters(metricPrefix)
        // A null metricPrefix, or one that is empty after stripping, adds no prefix. A prefix such
        // as "Scan" that survives stripping unchanged gives "Scan:" + customPrefix +
        // "SellerAppComp:CommandSessionLength".
        val baseMetricName = if (strippedMetricPrefix == null || strippedMetricPrefix.isEmpty()) {
            ""
        } else {
            "$strippedMetricPrefix:"
        }
        // The timer starts before the upload, and both handler callbacks stop it, so the recorded
        // time runs until the result arrives.
        val metricTimer = BasicMetricTimer("${baseMetricName}${customPrefix}SellerAppComp:CommandSessionLength").start()
        // The cast is unchecked, so entries keep their runtime types, and the later reads cast
        // async and preserveNativeFile to Boolean and paramMap to a map.
        val cmdParams = command.parameters as Map<String, String>
        val resultHandler = object : AppCompCmdResultHandler {
            override fun onSuccess(result: Map<String, Any>?) {
                metricTimer.stop()
                metricLogger.record(metricTimer)
            }

            override fun onError(error: AppCompCmdError?) {
                metricTimer.stop()
                metricLogger.record(metricTimer)
                logger.e("VendorAppComp", "${baseMetricName}${customPrefix}failed: ${error?.errorType}")
            }
        }
        val sharedLibCompFactory = AlexandriaUploadAppCompCmdExecutor.mFactory
        // A fresh command with the same name and parameters is passed to both the error path and
        // the upload callback.
        val bridgingCmd = Command.create("startAlexandriaUpload", cmdParams)
        val corePresentationComponent = sharedLibCompFactory.create("SMPUICoreComp", null, null) as UICoreComp?
        if (sharedLibCompFactory != null) {
            val alexandriaImageUploadInterface = AlexandriaHelper.Helper.INSTANCE
            val alexandriaParameterMap: Map<String, Any?> = cmdParams
            // The request id comes from the metricPrefix parameter, the content type from
            // documentUri and the file path from contentUri.
            val requestId = alexandriaParameterMap.get("metricPrefix") as String?
            val contentType = alexandriaParameterMap.get("documentUri") as String?
            val filePath = alexandriaParameterMap.get("contentUri") as String?
            val tags = alexandriaParameterMap.get("paramMap") as MutableMap<String?, String?>?
            val async = if (alexandriaParameterMap.containsKey("async")) (alexandriaParameterMap.get(
                "async") as Boolean?)!!
            else false
            // Like async, this defaults to false when the key is absent. When the key is present
            // its value must be a non-null Boolean, otherwise the !! throws.
            val preserveNativeFile = if (alexandriaParameterMap.containsKey("preserveNativeFile")) (
                alexandriaParameterMap.get("preserveNativeFile") as Boolean?)!!
            else false
            if (contentType == null || tags == null) {
                val cmdError = AppCompCmdError()
                cmdError.setErrorType(AppCompCmdError.AppCompCmdErrorType.INVALID_ARGS)
                cmdError.addPayload("errorMessage", "One of the required parameters was null")
                AlexandriaUploadAppCompCmdExecutor.alertErrorHandlers(cmdParams, resultHandler, cmdError, bridgingCmd)
            } else {
                // Only non-async uploads show the busy overlay before starting. The same
                // presentation component is also handed to the upload callback.
                if (!async) {
                    corePresentationComponent!!.executeCommand(Command.create("showBusyOverlay", null))
                }
                // The callback wraps the same resultHandler, so finishing the upload is what stops
                // and records the session timer.
                val alexandriaUploadCallback = AlexandriaUploadAppCompCmdExecutor.alexandriaUploadCallback(
                    cmdParams,
                    contentType!!,
                    resultHandler,
                    bridgingCmd,
                    async,
                    corePresentationComponent
                )
                alexandriaImageUploadInterface.uploadImage(requestId, contentType, filePath, tags, alexandriaUploadCallback)
            }
        } else {
            // This branch reports UNKNOWN_ERROR through the same error path used for bad
            // arguments.
            val cmdError = AppCompCmdError()
            cmdError.setErrorType(AppCompCmdError.AppCompCmdErrorType.UNKNOWN_ERROR)
            AlexandriaUploadAppCompCmdExecutor.alertErrorHandlers(cmdParams, resultHandler, cmdError, bridgingCmd)
        }
        // The return value does not reflect the outcome; success or failure arrives only through
        // resultHandler.
        return true
    }

    /**
     * Stores "lop" in both forms. For example, "en_US" is saved as the tag "en-US" and as the code
     * "en_US", and the language and country are then reloaded from preferences. A null lop changes
     * nothing, but the method still returns true.
     */
    private fun executeLanguageSelection(command: Command): Boolean {
        val lop = command.getParameter("lop") as String?
        if (lop != null) {
            val localeUtils = localeUtils
            val languageTag = lop.replace('_', '-')
            localeUtils.updateLocaleTag(languageTag)

            // store the locale code in its underscore form
            val oldTag = lop.replace('-', '_')
            localeUtils.updateLocaleCode(oldTag)

            // overriding the language and country in locale util from user prefs
            localeUtils.assignLocaleLanguageAndCountryFromPrefs()
        }

        return true
    }

    /**
     * Shows a sign-out confirmation on the current activity and throws if there is none. Both
     * buttons share the listener ocl, which receives the id of the pressed button. Dismissing the
     * dialog without a button uses a separate cancel listener.
     */
    private fun executeLogoutCommand(): Boolean {
        val authUtils = authUtils
        val currentActivity = Lifecycle.getCurrentActivity()
        val mai: MobileAuthInterface = VendorMobileAuthInterface()
        val ocl = authUtils.signOutListener(mai, currentActivity, null)
        val appContext =
            currentActivity!!.applicationContext
        var logoutMessage =
            appContext.getString(R.string.native_auth_sign_out)
        // A non-null custom message replaces the default sign-out text.
        if (mai.getCustomSignOutMessage(currentActivity) != null) {
            logoutMessage = mai.getCustomSignOutMessage(currentActivity)
        }
        AlertDialog.Builder(currentActivity)
            .setTitle(appContext.getString(R.string.native_auth_sign_out))
            .setMessage(logoutMessage)
            .setNegativeButton(
                appContext.getString(R.string.native_common_cancel),
                ocl
            )
            .setPositiveButton(
                appContext.getString(R.string.native_auth_confirm_button_default),
                ocl
            )
            .setOnCancelListener(authUtils.signOutCancelListener())
            .create()
            .show()
        return true
    }

    /**
     * All three parameters must be present Strings, or the casts throw. The subject and body are
     * URI-encoded, so "App feedback" becomes "App%20feedback", while the recipient is inserted
     * unencoded.
     */
    private fun executeOpenFeedbackMailCommand(command: Command): Boolean {
        val cmdParams = command.parameters
        val subjectTag = cmdParams["feedbackSubjectTag"] as String
        val recipient = cmdParams["feedbackToRecipient"] as String
        val body = cmdParams["feedbackBody"] as String
        var i = Intent(Intent.ACTION_SENDTO)
        i.data = Uri
            .parse("mailto:" + recipient + "?subject=" + Uri.encode(subjectTag) + "&body=" + Uri.encode(body))
        // NEW_TASK is needed because the start goes through this component's context, which need
        // not be an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context!!.startActivity(i)
        return true // command executed
    }

    /**
     * On Android 13 and later, if notification permission is missing and no rationale should be
     * shown, the activity's permission flow runs and registration is skipped for now. Otherwise,
     * and on older versions, the token is registered right away. On 13+ the current activity must
     * be a VendorStackControllerActivity, or the cast throws.
     */
    private fun executeRegisterForPushNotificationCommand(command: Command): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val currentActivity = Lifecycle.getCurrentActivity() as VendorStackControllerActivity
            // Version TIRAMISU has notification permission
            if (ContextCompat.checkSelfPermission(context!!,
                    "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                if (!currentActivity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    currentActivity.checkForPushNotificationPermissions()

                    return true
                }
            }
            registerPN()

        } else {
            registerPN()
        }

        return true
    }

    /**
     * Fetches the Firebase instance ID asynchronously. The continuation registers the token only
     * when one is returned and does nothing otherwise.
     */
    private fun registerPN() {
        FirebaseInstanceId.getInstance().instanceId
            .continueWith { task ->
                val result = task.result as InstanceIdResult?
                val token = if (result != null) result.token else null
                if (token != null) {
                    mPNHelper.register(token)
                }
            }

    }

    /**
     * On Android 13+ this asks for notification permission to be revoked when the process is
     * killed. On every version it then unregisters the current platform token.
     */
    private fun executeUnRegisterForPushNotificationCommand(command: Command): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val currentActivity = Lifecycle.getCurrentActivity() as VendorStackControllerActivity
            // Version TIRAMISU has notification permission
            currentActivity.revokeSelfPermissionOnKill("android.permission.POST_NOTIFICATIONS")
        }

        val platformToken = mPNHelper.getPlatformToken()
       mPNHelper.unregister(platformToken)

        return true
    }

    /**
     * Saves the region, which may be null, through the preferences editor. It then starts sign-in
     * with "/m/home/layout" as the back target.
     */
    private fun executeSetRegion(command: Command): Boolean {
        val edit = userPrefs.edit()
        val value = command.getParameter("value") as String?
        edit.setRegion(value)
        edit.apply()
        val authUtils = authUtils
        val loginBackTarget = "/m/home/layout"
        authUtils.triggerSignIn(getContext(), VendorMobileAuthActivity::class.java, loginBackTarget)

        return true
    }

    /**
     * Names not listed here fall through to UICoreComp, so this method only adds commands and does
     * not replace the base ones.
     */
    override fun executeCommand(command: Command): Boolean {
        return when (command.name) {
                "setLanguage" -> executeLanguageSelection(command)
                "logoutFromApp" -> executeLogoutCommand()
                "openFeedbackMail" -> executeOpenFeedbackMailCommand(command)
                "registerForPushNotifications" -> executeRegisterForPushNotificationCommand(command)
                "unRegisterForPushNotifications" -> executeUnRegisterForPushNotificationCommand(command)
                "startAlexandriaUpload" -> executeAlexandriaUploadAppCompCmd(command)
                "setRegion" -> executeSetRegion(command)
            else -> super.executeCommand(command)
        }
    }

    companion object {
        private const val KEY = "string"

        // every creation request gets this one shared instance
        @SuppressLint("StaticFieldLeak")
        private val instance = VendorAppComp()

        /**
         * None of the arguments are read, so a supplied name, parameters or event target are not
         * applied to the returned component.
         */
        @JvmStatic
        fun createVendorAppComp(
            name: String?,
            params: Map<String, Any>?,
            eventTarget: EventTargetInterface?
        ): ComponentInterface<*> {
            return instance
        }
    }

    /**
     * These helpers are resolved on first access, and because the instance is shared they are
     * looked up at most once per process.
     */
    private val authUtils: AuthUtils by lazy { AuthUtils.getInstance()}

    /**
     * The PNHelper object itself serves as the helper.
     */
    private val mPNHelper: PNHelper by lazy {
        PNHelper
    }
    private val mFactory: ComponentFactory by lazy { ComponentFactory.getInstance() }
    private val userPrefs: UserPreferences by lazy { UserPreferences.getInstance() }
    private val localeUtils: LocaleUtils by lazy { LocaleUtils.getInstance() }
}
