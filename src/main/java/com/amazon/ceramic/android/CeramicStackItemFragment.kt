/*
 * Hosts one navigation stack page as a fragment. onCreate reads uri, body, headers and an optional
 * context key from the arguments, builds a CMCViewController page controller through the component
 * factory, and hands it stackItemContext or the restored context as its instance context. Views
 * are attached only while the fragment is resumed: onResume subscribes to the controller's state
 * stream and onPause cancels it. Each state update either asks the controller to create its view
 * inside rootView, clears rootView, or shows an error. The companion builds instances and parks an
 * optional context map in a ContextComp under a random UUID key, which restoreContext reads back
 * and then clears.
 */
package com.amazon.ceramic.android

import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.amazon.ceramic.android.layoutengine.LayoutEngine
import com.amazon.ceramic.common.Ceramic
import com.amazon.ceramic.common.controller.PageActionController
import com.amazon.ceramic.common.controller.PageState
import com.amazon.grout.common.DynamicValueGetter
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.reactive.pubsub.CompositeCancellable
import com.amazon.mosaic.android.utils.parcelable.parcelFromValue
import com.amazon.mosaic.android.utils.parcelable.valueFromParcel
import com.amazon.mosaic.common.crossplatform.atomic.AtomicLong
import com.amazon.mosaic.common.crossplatform.time.TimeUtils
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.component.factory.IComponentFactory
import com.amazon.mosaic.common.lib.navigation.StackItem
import com.amazon.mosaic.common.utils.UiUtils
import java.lang.ref.WeakReference
import java.util.UUID

class CeramicStackItemFragment : Fragment(), StackItem {
    /**
     * Created without a parent; setTargetParent attaches it later, and Page:Complete is fired on
     * it so the parent receives it.
     */
    val eventTarget = EventTarget.create(null)

    /**
     * subscribeToStateChanges subscribes only while this reports cancelled, so the cancel in
     * onPause is what lets the next onResume subscribe again.
     */
    private val stateSubscriber = CompositeCancellable()
    var pageUri: String? = null
    var body: Any? = null
    var headers: Map<String, String>? = null
    /**
     * Captured at construction, so elapsedTime counts from when the fragment object was built, not
     * from onCreate.
     */
    val startTime = TimeUtils.elapsedRealtimeNanos()
    var rootView: FrameLayout? = null
    /**
     * Per-page reactive context whose parent is Mosaic.rootContext; it holds displayState,
     * elapsedTime and viewport for the page to read.
     */
    val stackItemContext = ReactiveMap.asContext(mutableMapOf(), Mosaic.rootContext)
    val compFactory: IComponentFactory by lazy { Mosaic.config.componentFactory }
    /**
     * Taken from the shared companion counter, so the first fragment in the process gets 1, the
     * next 2, and so on.
     */
    val instanceId = INSTANCE_ID.incrementAndGet().toInt()

    /**
     * Assigned in onCreate; refresh, the lifecycle hooks and onSaveInstanceState read it and throw
     * UninitializedPropertyAccessException if they run earlier.
     */
    lateinit var rootComponent: PageActionController

    override var uri: String? get() = pageUri; set(value) {}
    override var requestPayload: String? get() = body?.toString(); set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stackItemContext.set("displayState", "hidden")
        // Recomputed on every read: nanoseconds divided by 1,000,000 give milliseconds, so
        // 2,500,000,000 ns after construction reads as 2500.
        stackItemContext.set("elapsedTime", object: DynamicValueGetter{ override fun getValue(): Any =  (TimeUtils.elapsedRealtimeNanos() - startTime)/1000000 })

        pageUri = arguments?.getString("bundle_key_uri")
        body = arguments?.getString("bundle_key_request_body")
        headers = valueFromParcel(arguments?.getParcelable<Parcelable>("bundle_key_headers")) as? Map<String, String>
        // A missing or empty key yields a null context, and restoreContext is skipped.
        val context = arguments?.getString("bundle_key_context").takeUnless{ it.isNullOrEmpty() }?.let { restoreContext(it) }

        // The controller gets the restored map's backingMap only when the restored value is a
        // ReactiveMap; otherwise it gets null.
        rootComponent = compFactory.create("CMCViewController",
                mapOf("uri" to pageUri,
                        "body" to body,
                        "headers" to headers,
                        "context" to (context as? ReactiveMap)?.backingMap),
                eventTarget) as PageActionController

        // A restored ReactiveMap becomes the controller's instance context; otherwise
        // stackItemContext does.
        rootComponent.instanceContext.replace(context as? ReactiveMap ?: stackItemContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An existing rootView is reused when the view is recreated, so controller views already
        // added to it stay attached.
        rootView = rootView ?: FrameLayout(container?.context ?: requireContext())
        val heightPixels = rootView!!.height
        val heightDp = UiUtils.pixelsToDp(requireContext(), heightPixels)
        val widthPixels = rootView!!.width
        val widthDp = UiUtils.pixelsToDp(requireContext(), widthPixels)
        val vitrualView = mutableMapOf("height" to heightDp, "width" to widthDp)
        // Publishes the root view's current size, converted from pixels to dp, as the viewport for
        // the page.
        stackItemContext.set("viewport", vitrualView)
        return rootView!!
    }

    override fun onDestroy() {
        rootComponent.fireEvent(Event.createEvent("destroyed", rootComponent))
        super.onDestroy()
    }

    override fun onPause() {
        // Order matters: the page is told it is paused and marked background before the
        // subscription is cancelled, so no state update renders while paused.
        rootComponent.fireEvent(Event.createEvent("paused", rootComponent))
        stackItemContext.set("displayState", "background")
        stateSubscriber.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        subscribeToStateChanges()
        rootComponent.fireEvent(Event.createEvent("resumed", rootComponent))
        // Marks foreground only if views were already attached; otherwise the state subscription
        // sets foreground once createView succeeds.
        val renderedViews = rootView?.childCount ?: 0
        if (renderedViews > 0) {
            stackItemContext.set("displayState", "foreground")
        }
    }

    /**
     * Copies the same uri, body and headers from the arguments into the saved state; the context
     * key is not written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val persistedURI = arguments?.getString("bundle_key_uri")
        val persistedBody = arguments?.getString("bundle_key_request_body")
        val persistedHeaders = valueFromParcel(arguments?.getParcelable<Parcelable>("bundle_key_headers")) as? Map<String, String>
        outState.putString("bundle_key_uri", persistedURI)
        outState.putString("bundle_key_request_body", persistedBody)
        outState.putParcelable("bundle_key_headers", parcelFromValue(persistedHeaders))
        // Requires the page controller to have been created.
        rootComponent
    }

    override fun refresh() {
        rootComponent.executeCommand(Command.create("refresh"))
    }

    override fun setTargetParent(targetParent: EventTargetInterface?) {
        eventTarget.setTargetParent(targetParent)
    }

    fun subscribeToStateChanges() {
        // Guards against a second live subscription when onResume runs again without an
        // intervening onPause.
        if(!stateSubscriber.isCancelled) {
            return
        }

        val subscription =
                rootComponent.state.subscribe { state ->
                    Mosaic.logger.v("CeramicStackItemFragment", "New state reached: ${state.name.name}")
                    // Creates views only when the state says they are ready and rootView is still
                    // empty; the layout engine gets a weak reference to the current context first.
                    if(rootView != null && state.viewsReady && rootView!!.childCount == 0) {
                        (Ceramic.layoutEngine as LayoutEngine).context = WeakReference(context)
                        val command = Command.create("createView", mapOf("height" to rootView!!.height, "width" to rootView!!.width))

                        if (rootComponent.executeCommand(command)) {
                            // The controller returns the created view through the command's
                            // viewRef parameter; an Android View can have only one parent, so it
                            // is detached from any other parent before being added.
                            val viewRef = command.getParameter("viewRef") as View?
                            if (viewRef?.parent != rootView) {
                                (viewRef?.parent as? ViewGroup)?.removeView(viewRef)

                                rootView!!.addView(viewRef)
                            }

                            stackItemContext.set("displayState", "foreground")
                            if (!rootComponent.metricsLogged) {
                                throw NullPointerException()
                            }
                            rootComponent.fireEvent(Event.createEvent("rendered", rootComponent))
                        } else {
                            displayError("Fatal Error: Unable to create views for component")
                        }

                    } else if (rootView != null && !state.viewsReady && rootView!!.childCount > 0) {
                        rootView!!.removeAllViews()
                    }

                    // Runs after view handling, so an error replaces any view rendered by the same
                    // state update.
                    state.error?.also { error ->
                        displayError(error)
                    }

                    // Page completion is forwarded on the fragment's own eventTarget rather than
                    // the controller's.
                    if(state.name == PageState.Name.COMPLETE) {
                        eventTarget.fireEvent(Event.createEvent("Page:Complete", eventTarget))
                    }
                }

        stateSubscriber.add(subscription)
    }

    /**
     * Replaces all content with a text view whose HTML-parsed text is the error. While it is shown
     * rootView has a child, so a later ready state will not call createView.
     */
    fun displayError(error: String) {
        rootView?.removeAllViews()
        val errorView = AppCompatTextView(requireContext()).apply {
            text = Html.fromHtml(error)?: "Unknown fatal error"
        }
        rootView?.addView(errorView)
    }

    companion object {
        @JvmField
        val INSTANCE_ID = AtomicLong(0)

        /**
         * Creates a [CeramicStackItemFragment] that loads the page at [uri]; [context] is kept in the ContextComp
         * until the fragment restores it.
         */
        @JvmStatic
        fun newInstanceFromNetwork(uri: String, body: String?, headers: Map<*, *>?, context: Map<*, *>?): CeramicStackItemFragment {
            val fragment = CeramicStackItemFragment()
            val args = Bundle()
            args.putString("bundle_key_uri", uri)
            args.putString("bundle_key_request_body", body)
            args.putParcelable("bundle_key_headers", parcelFromValue(headers))
            // A UUID key is stored only when a context is given; the map is saved through
            // saveContext before the key is placed in the arguments.
            context?.let { args.putString("bundle_key_context", UUID.randomUUID().toString().also { key -> saveContext(key, it) }) }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun restoreContext(key: String): Any? {
            // Returns null when the factory produces no ContextComp.
            val context = Mosaic.config.componentFactory.create("ContextComp")

            return context?.let {
                val keyOnly: MutableMap<String, String> = HashMap()
                keyOnly["name"] = key
                val getTag = Command.create("getProperty", keyOnly)
                // getProperty is looked up by the key, and the stored value is read back from the
                // command's value parameter only if the command reports success.
                val context = if (it.executeCommand(getTag)) {
                    getTag.getParameter("value")
                } else null


                val context2: MutableMap<String, String?> = HashMap()
                context2["name"] = key
                context2["value"] = null
                // The entry is cleared by setting its value to null after the read.
                val clearTag = Command.create("setProperty", context2)
                it.executeCommand(clearTag)
                return context
            }
        }

        @JvmStatic
        fun saveContext(key: String, context: Any?): Unit {
            val context2 = Mosaic.config.componentFactory.create("ContextComp")
            context2?.also {
                val properties: MutableMap<String, Any?> = HashMap()
                properties["name"] = key
                properties["value"] = context
                val setTag = Command.create("setProperty", properties)
                it.executeCommand(setTag)
            }
        }
    }
}
