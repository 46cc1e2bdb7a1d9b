package com.amazon.mosaic.android.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.compound.CompoundComponentView
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.navigation.StackItem
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent

import java.util.LinkedHashSet

/**
 *
 * This fragment is used to display a journey of type Mosaic. It allows setting up of the Mosaic
 * components in the UI either by fetching the Page framework JSON from network or
 * by directly using a pre-populated response.
 */
open class MosaicStackItemFragment: Fragment(), StackItem, EventSubscriber,
    SwipeRefreshLayout.OnRefreshListener {

    /** Indicates if pull to refresh is enabled */
    private var isRefreshEnabled = true

    /**
     * Recreated on every onCreateView. The refresh layout, scroll view and root component outlive
     * it and are moved into each new container.
     */
    private var rootContainer: FrameLayout? = null

    /** URL passed in bundle if the PF JSON needs to be fetched from network */
    var url: String? = null

    /** Optional request body if passed in bundle */
    var requestBody: String? = null

    /** PF response model */
    var response: PageFrameworkLayoutComponent? = null

    /** Mosaic refresh layout */
    private var pullToRefresh: RefreshLayout? = null

    /** Mosaic container */
    private var rootScrollView: NestedScrollView? = null

    /** Representation of the root component */
    private var javascriptWrapperComponent: ComponentInterface<*>? = null

    /** Component factory */
    private val compFactory: ComponentFactory = ComponentFactory.getInstance()

    /** Internal implementation for EventTargetInterface support */
    private val eventTarget: EventTarget = EventTarget.create(null)

    /**
     * The setter discards its value, so this always reads url as onCreate set it from the
     * arguments.
     */
    override var uri: String?
        get() {
            return url
        }
        set(value) {}

    /**
     * The setter discards its value, so this always reads requestBody as onCreate set it from the
     * arguments.
     */
    override var requestPayload: String?
        get() {
            return requestBody
        }
        set(value) {}

    /**
     * @return list of supported orientations for Mosaic fragment
     */
    override fun supportedOrientations(): Set<String> {
        val orientations: MutableSet<String> = LinkedHashSet()

        javascriptWrapperComponent?.let {
            // Query for orientations
            val query = Command.create("getSupportedOrientations", hashMapOf())
            it.executeCommand(query)
            // A missing parameter casts to null and adds nothing, which leaves the portrait
            // fallback below to apply.
            val result: Set<String>? = query.getParameter("orientations") as Set<String>?
            orientations.addAll(result ?: emptySet())
        }

        // By default support portrait
        if (orientations.isEmpty()) {
            orientations.add("portrait")
        }

        return orientations
    }

    override fun onBack(): Boolean {
        // Clean up the root component and remove it from the UI core component
        when (val component = javascriptWrapperComponent) {
            is CompoundComponentView<*, *> -> {
                // The root is detached from the UI core component before it is destroyed. Clearing
                // the reference makes the removeChild in onDestroy a no-op and makes the next
                // onCreateView build a fresh root.
                execRemoveChildCommand()
                component.onDestroy()
                this.javascriptWrapperComponent = null
            }
        }
        return super.onBack()
    }

    /**
     * Exec a removeChild command on the rootcomponent regardless the overriden implementation
     */
    private fun execRemoveChildCommand() {
        javascriptWrapperComponent?.let {
            // The root was created under the shared "SMPUICoreComp" component, so removal goes
            // through that parent.
            val command = Command.create("removeChild", hashMapOf<String, Any?>("childComponent" to it))
            (compFactory.create("SMPUICoreComp", null, null) as ComponentInterface<*>).executeCommand(command)
        }
    }

    override fun onDestroy() {
        // This still runs when onBack never did. After onBack has cleared the root, it does
        // nothing.
        execRemoveChildCommand()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Disable retained state
        retainInstance = false
        val jsonUtils: JsonUtils = JsonUtils.getInstance()

        // Extract the PF response, if any
        this.response = jsonUtils.jsonDeserialize(arguments?.getString(BUNDLE_KEY_PF_RESPONSE), PageFrameworkLayoutComponent::class.java)
        // A deserialized response takes priority, and url and requestBody then stay null. Without
        // one, the URL is required, and its absence fails here rather than at creation time.
        if (this.response == null) {
            // There is no pre-populated response, expect url parameter at least
            url = arguments?.getString(BUNDLE_KEY_URL)
                ?: throw IllegalStateException("Mosaic fragment created without a valid url")
            requestBody = arguments?.getString(BUNDLE_KEY_REQUEST_BODY)
        }
    }

    /**
     * When the view is recreated, the existing refresh layout, scroll view and root component are
     * reused rather than rebuilt, so an already loaded page is kept.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Detach previous refresh layout from the root container
        var refreshLayout: RefreshLayout? = pullToRefresh
        rootContainer?.let {
            if (refreshLayout != null) {
                // An Android view can have only one parent. The refresh layout must leave the old
                // container before it is added to the new one below.
                it.removeView(refreshLayout)
            }
        }

        // Inflate a new refresh layout
        if (refreshLayout == null) {
            // It is not attached to container here. It is added to rootContainer at the end of
            // this method.
            refreshLayout = inflater.inflate(R.layout.stack_item_mosaic_layout, container, false) as RefreshLayout
            refreshLayout.setColorSchemeResources(R.color.color_base_orange_100, R.color.color_base_orange_40, R.color.color_base_orange_60, R.color.color_base_orange_20)
            pullToRefresh = refreshLayout
        }

        // Setup the scrollview
        var scrollView = rootScrollView
        if (scrollView == null) {
            scrollView = refreshLayout.findViewById<View>(R.id.mosaic_scroll_view) as NestedScrollView
            rootScrollView = scrollView
        }

        // Setup the root component
        var component = javascriptWrapperComponent

        if (component == null) {
            // The spinner appears only when a new root starts loading. It is hidden again on
            // "Page:Complete" or "onRedirect".
            showProgressBar()
            // Create the root component under the SMP UI core component
            val parent = compFactory.create("SMPUICoreComp", null, null) as ComponentInterface<*>
            component = createRootComponentView(parent)
            when (component) {
                is View -> {
                    val view: View = component
                    // Give the root view a generated id
                    view.id = View.generateViewId()
                    // Set background color for this view
                    view.setBackgroundResource(R.color.color_background_alt)
                }
            }
            javascriptWrapperComponent = component
        } else {
            // A reused root has already loaded, so any leftover spinner is cleared.
            hideProgressBar()
        }

        // Setup the rootscrollview
        if (scrollView.childCount > 0) {
            // NestedScrollView accepts a single direct child, so the previous root must be removed
            // before the current one is added.
            scrollView.removeAllViews()
        }
        // The root component must itself be a View. Any other implementation fails this cast.
        scrollView.addView(component as View)

        component.addEventSubscriber(this, "onRedirect")
        component.addEventSubscriber(this, "Page:Complete")
        component.addEventSubscriber(this, "updateSettingsForPage")

        // Add the RefreshLayout into an intermediate frame layout container
        rootContainer = FrameLayout(inflater.context)
        rootContainer!!.addView(refreshLayout)
        return rootContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Register as pulltorefresh listener
        pullToRefresh?.setOnRefreshListener(this)
    }

    /**
     * Build the root PageFrameworkLayoutComponent, either loading from network or from a pre-populated response.
     */
    open fun createRootComponentView(parent: EventTargetInterface): ComponentInterface<*> {
        // A network load passes url and an optional payload. A pre-populated load passes the
        // deserialized model instead. Both mark the component as the root layout.
        if (response == null) {
            val params: Map<String, Any?> = mapOf(
                Pair("url", url),
                Pair("payload", requestBody),
                Pair("context", context),
                Pair("isRootLayout", true)
            )
            return compFactory.create("PageFrameworkLayoutComponent", params, parent)
        } else {
            val params: Map<String, Any?> = mapOf(
                Pair("context", context),
                Pair("model", response),
                Pair("isRootLayout", true)
            )
            return compFactory.create("PageFrameworkLayoutComponent", params, parent)
        }
    }

    /**
     * Show the progressbar
     */
    fun showProgressBar() {
        pullToRefresh?.let {
            if (!it.isRefreshing) {
                // Posting defers the change to the view's message queue, which also covers calls
                // made from onCreateView before the layout is attached. Disabling the layout stops
                // a pull from starting a second load while one is running.
                it.post {
                    it.isEnabled = false
                    it.isRefreshing = true
                }
            }
        }
    }

    /**
     * Hide the progressbar
     */
    fun hideProgressBar() {
        pullToRefresh?.let {
            if (it.isRefreshing) {
                it.post {
                    // This restores the page's own setting instead of true, so a
                    // "disablePullToRefresh" received earlier survives later loads.
                    it.isEnabled = isRefreshEnabled
                    it.isRefreshing = false
                }
            }
        }
    }

    override fun onEvent(event: Event?) {
        // A null event maps to an empty name and matches no branch, so event is non-null inside
        // every branch.
        val type = event?.name.orEmpty()
        when (type) {
            "Page:Complete" -> {
                hideProgressBar()
            }
            "onRedirect" -> {
                hideProgressBar()
                val nav: ComponentInterface<*>? = ComponentFactory.getInstance().create("Navigation", null, null)
                val url: String? = event?.getProperty("url") as String?
                if (nav != null && url != null) {
                    // The redirect needs both a Navigation component and a string "url". Otherwise
                    // it is dropped and only the spinner is hidden.
                    nav.executeCommand(Command.create("navigateTo", mapOf(
                        Pair("url", url),
                        Pair("replace", true)
                    )))
                }
            }
            "updateSettingsForPage" -> {
                onUpdateSettingsForPage(event!!)
            }
        }
    }

    /**
     * Handles the updateSettingsForPage event and applies the modification on Pull to Refresh
     */
    private fun onUpdateSettingsForPage(event: Event) {
        (event.getProperty("overridePullToRefresh") as Boolean?)?.let {
            // With the override set, RefreshLayout.canChildScrollUp always returns true, which
            // keeps the pull gesture from ever starting a refresh.
            pullToRefresh?.setOverridePullToRefresh(it)
        }

        (event.getProperty("disablePullToRefresh") as Boolean?)?.let {
            // This is stored so that hideProgressBar re-applies it after each load.
            isRefreshEnabled = !it
            pullToRefresh?.isEnabled = isRefreshEnabled
        }
    }

    override fun refresh() {
        showProgressBar()
        javascriptWrapperComponent?.executeCommand(Command.create("refresh", emptyMap()))
    }

    override fun onRefresh() {
        refresh()
    }

    override fun setTargetParent(eti: EventTargetInterface?) {
        eventTarget.setTargetParent(eti)
    }

    companion object {
        const val TAG = "MosaicStackItemFragment"

        /** Mosaic item type */
        const val STACK_ITEM_TYPE = "Mosaic"

        /** WebView item type */
        const val WEB_VIEW_ITEM_TYPE = "WebView"

        /** PF response bundle key */
        const val BUNDLE_KEY_PF_RESPONSE = "RESPONSE_BODY"

        /** PF request URL bundle key */
        const val BUNDLE_KEY_URL = "URL"

        /** Request body bundle key */
        const val BUNDLE_KEY_REQUEST_BODY = "REQUEST_BODY"

        /**
         * Creates a new instance of [MosaicStackItemFragment] by loading the Page Framework JSON from network.
         */
        fun newInstanceFromNetwork(url: String, requestBody: String? = null): MosaicStackItemFragment {
            // Values travel in the arguments Bundle so they survive fragment recreation. onCreate
            // reads them back.
            val fragment = MosaicStackItemFragment()
            val args = Bundle()
            args.putString(BUNDLE_KEY_URL, url)
            args.putString(BUNDLE_KEY_REQUEST_BODY, requestBody)
            fragment.arguments = args
            return fragment
        }

        /**
         * Creates a new instance of [MosaicStackItemFragment] from a pre-populated response
         * @param responseBody Page Framework JSON response
         */
        fun newInstanceFromComponent(responseBody: String? = null): MosaicStackItemFragment {
            val fragment = MosaicStackItemFragment()
            val args = Bundle()
            args.putString(BUNDLE_KEY_PF_RESPONSE, responseBody)
            fragment.arguments = args
            return fragment
        }
    }
}
