/*
 * Turns navigation requests into intents aimed at the stack activity class supplied by the
 * component factory. Commands enter through executeCommand, which dispatches by name to private
 * handlers. The handlers read parameters, build or parse a RouteModel, and then call forward,
 * replace, back, bookmark or removeBookmark. Each of those starts the stack activity from the
 * current activity with an "action" extra naming the operation. External URIs instead go out as
 * ACTION_VIEW through the UI core component's context, and event methods delegate to a lazily
 * created EventTarget.
 */
package com.amazon.mosaic.android.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.amazon.mosaic.android.Lifecycle
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp
import com.amazon.mosaic.android.utils.parcelable.ParcelableString
import com.amazon.mosaic.android.utils.parcelable.toMapOfParcelables
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.navigation.NavigationInterface
import com.amazon.mosaic.common.lib.navigation.RouteModel
import com.amazon.mosaic.common.lib.utils.CommandUtils
import com.amazon.mosaic.common.lib.utils.WebUtils

open class DefaultNavigationInterface : NavigationInterface {
    private val compFactory = ComponentFactory.getInstance()

    /**
     * Built on first access, which only external triggers, from the factory name "SMPUICoreComp";
     * later calls reuse the same component.
     */
    private val uiComp: ComponentInterface<*> by lazy {
        compFactory.create("SMPUICoreComp", null, null) as ComponentInterface<*>
    }

    private val logger: Logger by lazy {
        compFactory.getLogger()
    }

    /**
     * Starts with no parent; setTargetParent can attach one later, and every subscriber and event
     * call goes through this object.
     */
    val eventTarget: EventTarget by lazy { EventTarget.create(null) }

    companion object {
        private const val TAG = "DefaultNavigationInterface"
        private val instance: DefaultNavigationInterface by lazy { HOLDER.INSTANCE }

        /**
         * Ignores name, params and parent, so every caller gets the one shared instance.
         */
        @JvmStatic
        fun create(
            name: String?,
            params: Map<String, Any>?,
            parent: EventTargetInterface?
        ): ComponentInterface<*> {
            return instance
        }

        /**
         * List of all supported commands.
         */
        private val SUPPORTED_COMMANDS: Set<String> =
            setOf("navigateTo", "navigateBack", "navigateExternal", "bookmark", "removeBookmark")
    }

    /**
     * Keeps DefaultNavigationInterface as a singleton by using lazy
     * initializers that are guaranteed to only be initialized once.
     */
    object HOLDER {
        /**
         * The JVM initializes an object's class only once and on first access, so this instance is
         * created lazily and only once, even when several threads reach it.
         */
        val INSTANCE = DefaultNavigationInterface()
    }

    override fun addEventSubscriber(
        subscriber: EventSubscriber?,
        eventName: String?
    ): Boolean {
        return eventTarget.addEventSubscriber(subscriber, eventName)
    }

    override fun addEventSubscriber(
        subscriber: EventSubscriber?,
        eventName: String?,
        isCapture: Boolean
    ): Boolean {
        return eventTarget.addEventSubscriber(subscriber, eventName, isCapture)
    }

    /**
     * A null bookmark simply omits the "bookmark" extra. The method returns true once
     * startActivity returns, and anything startActivity throws propagates to the caller.
     */
    override fun back(bookmark: String?): Boolean {
        val activity = Lifecycle.getCurrentActivity()
        val intent = Intent(activity, compFactory.getStackActivityClass())
        if (bookmark != null) {
            intent.putExtra("bookmark", bookmark)
        }
        intent.putExtra("action", "navigateBack")
        // SINGLE_TOP lets an existing stack activity at the top of the task receive the intent
        // through onNewIntent, instead of a new copy being stacked on it.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)

        return true
    }

    override fun bookmark(name: String) {
        val activity = Lifecycle.getCurrentActivity()
        val intent = Intent(activity, compFactory.getStackActivityClass())
        intent.putExtra("bookmark", name)
        intent.putExtra("action", "bookmark")
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
    }

    /**
     * Only the command name is checked here; missing or mistyped parameters are found later, in
     * executeCommand's handlers.
     */
    override fun canExecuteCommand(command: Command): Boolean {
        return SUPPORTED_COMMANDS.contains(command.name)
    }

    override fun executeCommand(command: Command): Boolean {
        when (command.name) {
            "navigateBack" -> return onCommandNavigateBack(command)
            "navigateExternal" -> return onCommandNavigateExternal(command)
            "navigateTo" -> return onCommandNavigateTo(command)
            "bookmark" -> return onCommandBookmark(command)
            "removeBookmark" -> return onCommandRemoveBookmark(command)
        }
        // Reached only for names outside the five cases above, which match SUPPORTED_COMMANDS.
        return false
    }

    override fun external(model: RouteModel): Boolean {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(model.uri)

        // The smart cast is not available on a delegated property, so the component is checked
        // here and cast again at each use.
        if (uiComp is UICoreComp) {
            // a context that is not an activity needs a new task to launch the intent
            if ((uiComp as UICoreComp).getContext() !is Activity) {
                // Without NEW_TASK, starting an activity from a non-activity context such as the
                // application context fails on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                (uiComp as UICoreComp).getContext().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                logger.w(TAG, "No activity found to handle external navigation")
                return false
            }
            return true
        }
        logger.w(
            TAG,
            "Unable to navigate externally with default navigation interface "
                    + "since UI component doesn't extend UICoreComp"
        )
        return false
    }

    override fun fireEvent(event: Event?) {
        eventTarget.fireEvent(event)
    }

    override fun forward(model: RouteModel): Boolean {
        val activity = Lifecycle.getCurrentActivity()
        val intent = Intent(activity, compFactory.getStackActivityClass())
        // forward and replace share this key and the "navigateTo" action; replace adds only the
        // "replace" extra.
        intent.putExtra("NAV_ROUTE_MODEL", model)
        intent.putExtra("action", "navigateTo")
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)

        return true
    }

    override fun getTargetParent(): EventTargetInterface? {
        return eventTarget.getTargetParent()
    }

    override fun postEvent(event: Event?) {
        eventTarget.postEvent(event)
    }

    override fun removeBookmark(name: String) {
        val activity = Lifecycle.getCurrentActivity()
        val intent = Intent(activity, compFactory.getStackActivityClass())
        intent.putExtra("bookmark", name)
        intent.putExtra("action", "removeBookmark")
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
    }

    override fun removeEventSubscriber(
        subscriber: EventSubscriber?,
        eventName: String?
    ): Boolean {
        return eventTarget.removeEventSubscriber(subscriber, eventName)
    }

    override fun removeEventSubscriber(subscriber: EventSubscriber?): Boolean {
        return eventTarget.removeEventSubscriber(subscriber)
    }

    override fun replace(model: RouteModel): Boolean {
        val activity = Lifecycle.getCurrentActivity()
        val intent = Intent(activity, compFactory.getStackActivityClass())
        intent.putExtra("NAV_ROUTE_MODEL", model)
        intent.putExtra("action", "navigateTo")
        intent.putExtra("replace", true)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)

        return true
    }

    override fun setTargetParent(parent: EventTargetInterface?) {
        eventTarget.setTargetParent(parent)
    }

    private fun onCommandBookmark(command: Command): Boolean {
        // The cast throws ClassCastException if "name" holds a non-string; a missing name returns
        // false without starting any activity.
        val bookmark = command.getParameter("name") as String?
        if (bookmark == null) {
            return false
        }

        bookmark(bookmark)
        return true
    }

    private fun onCommandNavigateBack(command: Command): Boolean {
        val bookmark = command.getParameter("bookmark") as String?
        return back(bookmark)
    }

    /**
     * The order of preference is a RouteModel passed directly, then a map converted into one, then
     * a model parsed from "url". A url is used only when the routeModel parameter gives no
     * RouteModel.
     */
    private fun onCommandNavigateExternal(command: Command): Boolean {
        // 1. Try taking the route model directly
        var model: Any? = command.getParameter("routeModel")
        // 2. If it failed, then try reading URL
        val url = command.getParameter("url") as String?
        // check if the model is in map form, if that is true, then convert that into the route model
        if (model is Map<*, *>) {
            // The unchecked cast assumes string keys; the converter decides which map entries
            // become RouteModel fields.
            model = ComponentUtils.getInstance().convertMapToObject(model as Map<String, Any>, RouteModel::class.java)
        }
        // if the model is not parsed, then try reading from the URL
        if (!(model is RouteModel) && (url != null)) {
            model = getModelFromUrl(url)
        }

        //3. Check if route model is received or not
        val isModelInstanceofRouteModel = model is RouteModel
        if (!isModelInstanceofRouteModel) {
            return false
        }

        return external(model)
    }

    private fun onCommandNavigateTo(command: Command): Boolean {
        //1.  Try taking the route model directly
        var model: Any? = command.getParameter("routeModel")
        val url = command.getParameter("url") as String?

        if (model is MutableMap<*, *>) {
            val modelMap = model as MutableMap<String, Any?>
            val params = modelMap.remove("params")

            val routeModel = ComponentUtils.getInstance()
                .convertMapToObject(modelMap, RouteModel::class.java)

            routeModel.params = (params as MutableMap<String?, Any?>?).toMapOfParcelables()

            // Check if the URL is valid and that there is a namespace for it
            val processedUrl = CommandUtils.processInputUrl(routeModel.uri)
            // A map whose uri fails processing returns false at once, and the "url" parameter is
            // never tried. On success the processed uri replaces the raw one.
            if (processedUrl != null && !processedUrl.isEmpty()) {
                routeModel.uri = processedUrl
                model = routeModel
            } else {
                return false
            }
        }

        // 2. If it failed, then try reading URL
        if (!(model is RouteModel) && (url != null)) {
            model = getModelFromUrl(url)
        }
        // 3. Check if route model is received or not
        val isModelInstanceofRouteModel = (model is RouteModel)
        if (!isModelInstanceofRouteModel) {
            return false
        }

        // A missing "replace" parameter means forward. A non-boolean value throws
        // ClassCastException.
        val replace = command.getParameter("replace") as Boolean? ?: false

        val payload = command.getParameter<Any>("payload")
        // A string payload is stored as is under "payload". Other non-null values are first
        // serialized to a string by the factory's object parser. A null payload leaves params
        // unchanged, keeping any "payload" entry the model already had.
        if (payload is String) {
            model.params["payload"] = ParcelableString(payload)
        } else {
            if (payload != null) {
                // Non-string payloads are serialized before being passed along.
                val payloadString = compFactory.getObjectParser().serialize(payload)
                model.params["payload"] = ParcelableString(payloadString!!)
            }
        }

        // Both paths return true once the intent is sent, so false comes only from the
        // missing-model checks above.
        return if (replace) replace(model) else forward(model)
    }

    private fun onCommandRemoveBookmark(command: Command): Boolean {
        val bookmark = command.getParameter("name") as String?
        if (bookmark == null) {
            return false
        }

        removeBookmark(bookmark)
        return true
    }

    open fun getModelFromUrl(url: String): RouteModel? {
        var model: RouteModel? = null
        var namespace: String?
        val processedUrl = CommandUtils.processInputUrl(url)
        if (processedUrl != null) {
            // Check if the URL matches a webview URL http, https etc
            if (WebUtils.isWebUrl(url)) {
                namespace = "WebView"
            } else if (url.startsWith("ceramic://")) {
                namespace = "Ceramic"
            } else if (url.startsWith("pf:")) {
                namespace = "Mosaic"
            } else {
                // An unrecognized scheme yields null, and the command handlers then return false.
                return null
            }
            model = RouteModel(processedUrl, namespace)
        }
        // Still null when processInputUrl rejected the url.
        return model
    }
}
