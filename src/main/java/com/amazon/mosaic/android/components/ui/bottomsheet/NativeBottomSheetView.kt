/*
 * Drives a native bottom sheet through a BottomSheetCompBehavior attached to a ConstraintLayout
 * passed in the view params, and loads the sheet's content by forwarding a route onto a PageStack.
 * The constructor reads the views, page stack and canvas height, then registers a
 * BottomSheetCompCallback. The constructor must run first, then launch, before the other methods
 * are used. launch turns the model's height strings into ratios, shows the sheet collapsed and
 * half-expands it after a delay, then resolves the URI into a route and forwards it. After that,
 * setHeight, dismiss and back events move the sheet between behavior states.
 */
package com.amazon.mosaic.android.components.ui.bottomsheet

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.navigation.DefaultNavigationInterface
import com.amazon.mosaic.android.navigation.PageStack
import com.amazon.mosaic.android.utils.parcelable.toMapOfParcelables
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.ui.bottomsheet.BottomSheetComponent
import com.amazon.mosaic.common.lib.ui.bottomsheet.INativeBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * [NativeBottomSheetView] creates and controls the BottomSheetBehavior and hooks up a
 * BottomSheetCompCallback on it.
 *
 * NativeBottomSheetView also accepts optional automation hooks (buttons and flag views) through
 * its view params for testing purposes. The buttons move the sheet between its states when
 * clicked.
 */
class NativeBottomSheetView(
    private val component: BottomSheetComponent,
    viewParams: MutableMap<String, Any>
) : INativeBottomSheet, EventSubscriber {
    private val compFactory =  ComponentFactory.getInstance()
    /**
     * The same UI core component backs eventTarget and receives the onBack subscription made at
     * the end of launch.
     */
    private val uiComp = compFactory.create("SMPUICoreComp", null, null) as ComponentInterface<*>
    val eventTarget: EventTarget = EventTarget.create(uiComp)
    private val logger: Logger = compFactory.logger
    private lateinit var model: MutableMap<String, Any>
    /**
     * Each ViewParams entry is cast without a check, so a missing or wrongly typed entry makes
     * construction throw.
     */
    private val parentView = viewParams[ViewParams.ParentView] as ConstraintLayout
    private val handleView = viewParams[ViewParams.HandleView] as View
    private val sheetPageStack = viewParams[ViewParams.PageStack] as PageStack
    /**
     * Divisor for absolute heights in initializeRatioFromString, and also copied onto the behavior
     * in launch.
     */
    var canvasHeight = viewParams[ViewParams.CanvasHeight] as Float
    /**
     * The cast throws if the parent's layout behavior is not a BottomSheetCompBehavior.
     */
    private val behavior = BottomSheetBehavior.from(parentView) as BottomSheetCompBehavior<ConstraintLayout>
    /**
     * Holds the same object as sheetPageStack, and is handed to the state callback.
     */
    private var rootComp: ComponentInterface<*>? = sheetPageStack
    /**
     * Each ratio setter pushes the new value straight into the behavior, so assigning the property
     * is enough to reconfigure the sheet.
     */
    private var minHeightRatio = 0f
        set(value) {
            field = value
            behavior.minHeightRatio = minHeightRatio
        }
    private var maxHeightRatio = 0f
        set(value) {
            field = value
            behavior.maxHeightRatio = maxHeightRatio
        }
    /**
     * Launch height is applied as the behavior's half-expanded ratio, which the delayed
     * half-expand in launch then uses.
     */
    private var launchHeightRatio = 0f
        set(value) {
            field = value
            behavior.setHalfExpandedRatio(launchHeightRatio)
        }
    private var automationCloseBtn: Button? = null
    private var automationExpandBtn: Button? = null
    private var automationFullscreenFlagView: View? = null
    private var automationHalfExpandedFlagView: View? = null
    private var automationMinimizedFlagView: View? = null

    /**
     * With a partial set of hooks, the buttons also stay null, so
     * initializeAutomationHooksIfProvided installs no click listeners.
     */
    init {
        // The flag views are only handed to the callback when every automation hook is provided.
        if (viewParams.containsKey(AutomationHooks.CloseButton) &&
            viewParams.containsKey(AutomationHooks.ExpandButton) &&
            viewParams.containsKey(AutomationHooks.FullscreenFlagView) &&
            viewParams.containsKey(AutomationHooks.HalfExpandedFlagView) &&
            viewParams.containsKey(AutomationHooks.MinimizedFlagView)) {

            automationCloseBtn = viewParams[AutomationHooks.CloseButton] as Button
            automationExpandBtn = viewParams[AutomationHooks.ExpandButton] as Button
            automationFullscreenFlagView = viewParams[AutomationHooks.FullscreenFlagView] as View
            automationHalfExpandedFlagView = viewParams[AutomationHooks.HalfExpandedFlagView] as View
            automationMinimizedFlagView = viewParams[AutomationHooks.MinimizedFlagView] as View
            behavior.addBottomSheetCallback(BottomSheetCompCallback(
                rootComp,
                automationFullscreenFlagView,
                automationHalfExpandedFlagView,
                automationMinimizedFlagView
            ))
        }
        else {
            behavior.addBottomSheetCallback(BottomSheetCompCallback(rootComp, null, null, null))
        }
    }

    /**
     * Close steps the sheet down one level and expand steps it up one level, passing through
     * half-expanded at minHeightRatio. Clicks in any other state do nothing. This runs from
     * launch, so the buttons do nothing until the sheet is launched.
     */
    private fun initializeAutomationHooksIfProvided() {
        if (automationCloseBtn != null && automationExpandBtn != null) {
            automationCloseBtn!!.setOnClickListener {
                when (behavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        behavior.setHalfExpandedRatio(minHeightRatio)
                        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
            automationExpandBtn!!.setOnClickListener {
                when (behavior.state) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        behavior.setHalfExpandedRatio(minHeightRatio)
                        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    /**
     * Converts a height string to a fraction of the canvas, for example "40%" gives 0.4, and
     * "300px" with canvasHeight 1200 gives 0.25. Text that is not a number once the suffix is
     * removed throws NumberFormatException.
     */
    private fun initializeRatioFromString(ratioString: String): Float {
        return if (ratioString.endsWith("%")) {
            val result = ratioString.dropLast(1).toFloat()
            result / 100
        } else {
            //Values with a two-character unit ending (such as "px") are absolute heights
            //and get converted to a ratio of the canvas height
            val result = ratioString.dropLast(2).toFloat()
            result / canvasHeight
        }
    }

    /**
     * Hides the sheet through the behavior first, then posts the GONE visibility change to the
     * main looper so the view change runs on the UI thread.
     */
    override fun dismiss() {
        if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        Handler(Looper.getMainLooper()).post {
            parentView.visibility = View.GONE
        }
    }

    override fun getRootComp(): ComponentInterface<*> {
        return sheetPageStack
    }


    override fun launch(params: Map<String, Any>) {
        // The model must hold minHeight, maxHeight and launchHeight as strings. Otherwise the
        // casts below throw.
        model = params["model"] as MutableMap<String, Any>

        // Canvas height and handle view are given to the behavior before the ratio setters push
        // values into it.
        behavior.canvasHeight = canvasHeight
        behavior.initHandleView(handleView)

        minHeightRatio = initializeRatioFromString(model["minHeight"] as String)
        maxHeightRatio = initializeRatioFromString(model["maxHeight"] as String)
        launchHeightRatio = initializeRatioFromString(model["launchHeight"] as String)

        // Starts collapsed and made visible. The delayed post below then lifts the sheet to the
        // launch-height ratio, so it appears to pop up.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        Handler(Looper.getMainLooper()).post {
            parentView.visibility = View.VISIBLE
        }

        // Half-expand the sheet on the main loop after a short delay.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            },
            POP_UP_DELAY_MS
        )
        // Wires automation buttons only now, because their handlers depend on minHeightRatio,
        // which was just set.
        initializeAutomationHooksIfProvided()

        // Resolve the URI through the navigation component and forward it on the sheet's page stack
        val uri = params["uri"] as String
        // A safe cast, so a missing or different navigation component leaves model null and only
        // the error below is logged.
        val ni = Mosaic.config.componentFactory.create("Navigation") as? DefaultNavigationInterface
        val model = ni?.getModelFromUrl(uri)

        // Clears the route's enter and exit animations so pages open inside the sheet without
        // transitions.
        model?.enterAnimation = null
        model?.exitAnimation = null

        // Sets the bottom sheet component as the page stack's target parent before any page is
        // forwarded.
        sheetPageStack.setTargetParent(component)

        // Marks the route params with SHEET_NAV = true before converting them to parcelables for
        // the forwarded route.
        val params = model?.params as MutableMap<String, Any>?

        params?.put(SHEET_NAV, true)
        model?.params = (params as MutableMap<String?, Any?>?).toMapOfParcelables()

        if (model == null) {
            logger.e(TAG, "Cannot launch BottomSheet. Unable to create a RouteModel for URI: $uri")
        } else {
            sheetPageStack.forward(model)
        }
        // Subscribes to onBack on the UI core component so onEvent can react to back presses.
        uiComp.addEventSubscriber(this, "onBack")

    }

    /**
     * When its condition matches, it marks the event as a cancel action and collapses the sheet
     * instead of letting the back press go through.
     */
    override fun onEvent(event: Event?) {
        if (event?.name == "onBack" &&
            behavior.state == BottomSheetBehavior.STATE_EXPANDED
            || behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED
        ) {
            event?.isCancelAction = true
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Requests are ignored while the sheet is hidden, so a dismissed sheet is not reopened. Ratio
     * names reuse the half-expanded state with a new ratio, and minimized or fullscreen map to
     * fixed states. For example, "max_height" with maxHeightRatio 0.9 half-expands to 90% of the
     * canvas.
     */
    override fun setHeight(height: String) {
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            return
        }
        when(height) {
            "min_height" -> {
                setHeightWithRatio(minHeightRatio)
            }
            "max_height" -> {
                setHeightWithRatio(maxHeightRatio)
            }
            "launch_height" -> {
                setHeightWithRatio(launchHeightRatio)
            }
            "minimized" -> {
                setHeightWithState(BottomSheetBehavior.STATE_COLLAPSED)
            }
            "fullscreen" -> {
                setHeightWithState(BottomSheetBehavior.STATE_EXPANDED)
            }
            else -> {
                logger.e(TAG, "Unsupported height value passed to setHeight: $height")
            }
        }
    }

    /**
     * The ratio is set before the state change, so the half-expanded position already reflects the
     * new ratio when the state is applied.
     */
    private fun setHeightWithRatio(ratio: Float) {
        behavior.setHalfExpandedRatio(ratio)
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    private fun setHeightWithState(state: Int) {
        behavior.state = state
    }

    /**
     * Keys the constructor reads from viewParams. All four are required.
     */
    object ViewParams {
        const val ParentView = "ParentView"
        const val HandleView = "HandleView"
        const val PageStack = "PageStack"
        const val CanvasHeight = "CanvasHeight"
    }

    /**
     * Optional viewParams keys. Only a complete set of all five enables the automation buttons and
     * flag views.
     */
    object AutomationHooks {
        const val CloseButton = "CloseButton"
        const val ExpandButton = "ExpandButton"
        const val FullscreenFlagView = "FullscreenFlagView"
        const val HalfExpandedFlagView = "HalfExpandedFlagView"
        const val MinimizedFlagView = "MinimizedFlagView"
    }

    companion object {
        private const val TAG = "NativeBottomSheetView"
        /**
         * Route-param key that launch sets to true on routes forwarded into the sheet.
         */
        const val SHEET_NAV = "SheetNav"
        /**
         * Delay in milliseconds between showing the collapsed sheet and half-expanding it in
         * launch.
         */
        const val POP_UP_DELAY_MS = 500L
    }

}
