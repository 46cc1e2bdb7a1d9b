/*
 * Hosts a stack of pages in one Android screen and acts as the "Controller" component that routes
 * commands and events between that stack, an action bar, an alert header, a navigation view, modal
 * dialogs and an optional bottom sheet. onCreate builds the view tree and wires event parents,
 * then forwards to the RouteModel found in the saved state or the launch intent. onStart and
 * onStop register and unregister this activity, its action bar and its navigation with the shared
 * UI core component under one per-instance tag. Commands arrive through executeCommand, which
 * dispatches by name to onCommand handlers, and every event call is delegated to eventTarget.
 */
package com.amazon.mosaic.android.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit

import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.CoreComp
import com.amazon.mosaic.android.components.base.lib.SettingsComp
import com.amazon.mosaic.android.components.ui.bottomnavigationbar.BottomNavBarView
import com.amazon.mosaic.android.components.ui.bottomsheet.NativeBottomSheetView
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.navigation.BottomNavBarState
import com.amazon.mosaic.common.lib.navigation.RouteModel
import com.amazon.mosaic.common.lib.ui.bottomsheet.BottomSheetComponent
import com.amazon.mosaic.common.lib.utils.CommandUtils

import java.util.UUID

open class StackControllerActivity : AppCompatActivity(), ComponentInterface<String>, EventSubscriber {

    /**
     * Child components keyed by id. onCreate seeds the "AlertHeader" and "Stack" entries, and the
     * addChild and removeChild commands change it. The children property hands out this same map,
     * not a copy.
     */
    private val childMap: HashMap<String, Any> = HashMap()
    private val compFactory = ComponentFactory.getInstance()
    val logger: Logger = compFactory.logger
    /**
     * Created once per activity instance when the object is constructed, before onCreate runs. It
     * receives this activity, the action bar and the navigation as children in onStart. It is also
     * the source this activity subscribes to for the titleChange and actionBarUpdate events.
     */
    private val uiComp = compFactory.create("SMPUICoreComp", null, null) as ComponentInterface<*>
    /**
     * Backs every EventTargetInterface method of this class. onCreate makes it the event parent of
     * the page stack.
     */
    val eventTarget: EventTarget = EventTarget.create(uiComp)
    /**
     * Holds the last dialog shown by displayModalWithDialog. It stays referenced after dismissal,
     * so hasActiveDialog checks visibility rather than null.
     */
    private var activeDialog: SimpleComponentDialogFragment? = null
    private var receivers: MutableList<BroadcastReceiver> = ArrayList()
    /**
     * Random per instance and used as the tag for each addChild in onStart and each removeChild in
     * onStop, so both calls name the same registration.
     */
    private val instanceId: String = UUID.randomUUID().toString()
    var navigation: View? = null
    var bottomSheetComponent: BottomSheetComponent? = null
    var bottomSheetParentView: ConstraintLayout? = null
    var alertHeader: View? = null
    var actionBar: View? = null

    /**
     * Set in onCreate from getStackParent. The view-adding methods and getBottomNavBarState need
     * onCreate to have run first, or the lateinit access throws.
     */
    private lateinit var stackParent : ViewGroup
    private lateinit var pageStack: PageStack

    /**
     * The sheet resource id hooks all return null here. That makes initializeBottomSheetComponent
     * log an error and skip the bottom sheet. A subclass must override the canvas, parent, layout
     * root, handle and page stack ids to get one. The automation flag and button ids are not read
     * in this class.
     */
    open fun getSheetCanvasViewResId(): Int? {
        return null
    }

    open fun getSheetParentViewResId(): Int? {
        return null
    }

    open fun getSheetLayoutRootViewResId(): Int? {
        return null
    }

    open fun getSheetHandleViewResId(): Int? {
        return null
    }

    open fun getSheetPageStackResId(): Int? {
        return null
    }

    open fun getSheetAutomationStateFlagFullscreenResId(): Int? {
        return null
    }

    open fun getSheetAutomationStateFlagHalfExpandedResId(): Int? {
        return null
    }

    open fun getSheetAutomationStateFlagMinimizedResId(): Int? {
        return null
    }

    open fun getSheetAutomationExpandBtnResId(): Int? {
        return null
    }

    open fun getSheetAutomationCloseBtnResId(): Int? {
        return null
    }

    /**
     * Layout inflated in onCreate. A replacement layout needs the stack_root and stack_parent ids,
     * or overrides of getPageStack and getStackParent, because those lookups use !! and throw when
     * the view is missing.
     */
    open fun getContentView(): Int {
        return R.layout.default_stack_controller_layout
    }

    open fun getNavigationComp(): View? {
        return findViewById(R.id.navigation_comp)
    }

    open fun getPageStack(): PageStack {
        return findViewById<PageStack>(R.id.stack_root)!!
    }

    open fun getStackParent(): ViewGroup {
        return findViewById<ViewGroup>(R.id.stack_parent)!!
    }

    /**
     * Falls back to both orientations when the stack has no top item or the top item returns null.
     * For example, an empty stack yields {landscape, portrait}.
     */
    fun getSupportedOrientations(): Set<String?> {
        val supportedOrientations: Set<String?>? = getPageStack().getTopItem()?.supportedOrientations()
        val defaultSupportedOrientations: Set<String> = setOf("landscape", "portrait")

        return if (supportedOrientations != null) {
            supportedOrientations
        } else {
            defaultSupportedOrientations
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on API 31 and later (SDK_INT above R) does the decor view take its layout direction
        // from the current configuration.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
        {
            val layoutDirection = resources.configuration.layoutDirection
            window.getDecorView().layoutDirection = layoutDirection
        }

        // Build view frame
        setContentView(getContentView())
        stackParent = getStackParent()
        navigation = getNavigationComp()
        // Set up user interface component
        if (navigation is ComponentInterface<*>) {
            setTargetParent(uiComp)
        }
        // Set up actionbar component
        actionBar = compFactory.create(
            "ActionBarComponent",
            mapOf("context" to this as Context),
            eventTarget
        ) as View?
        if (actionBar != null) {
            actionBar?.id = View.generateViewId()
            // The component replaces the support action bar's content as a full-size custom view.
            // DISPLAY_SHOW_CUSTOM becomes the only display option, which also turns off the title
            // and home display.
            supportActionBar?.let { ab ->
                ab.setCustomView(actionBar, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
                ab.setDisplayShowCustomEnabled(true)
                ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            }
            ((actionBar as View).parent as Toolbar?)?.apply {
                this.setContentInsetsAbsolute(0, 0)
            }

            // onEvent handles these two names. The subscriptions are made only when an action bar
            // exists, and the actionBarUpdate branch relies on that when it casts actionBar.
            uiComp.addEventSubscriber(this, "titleChange")
            uiComp.addEventSubscriber(this, "actionBarUpdate")
        }
        else {
            // With no action bar component, the support action bar is hidden entirely.
            supportActionBar?.hide()
        }

        // Set up alert header component
        alertHeader = compFactory.create(
            "AlertHeader",
            mapOf("context" to this as Context),
            this
        ) as View?
        if (alertHeader != null) {
            childMap["AlertHeader"] = alertHeader as Any
            alertHeader?.id = R.id.alert_header_comp
            // Inserted at index 0 so it comes before the page stack and any other children of the
            // stack parent.
            stackParent.addView(alertHeader, 0)
        }

        // Set up page stack
        pageStack = getPageStack()
        // The page stack fires its events into this controller's event target and is reachable as
        // the child "Stack".
        pageStack.setTargetParent(eventTarget)
        childMap["Stack"] = pageStack

        // Set up BottomSheetComponent
        initializeBottomSheetComponent()
        // If there is a saved state, navigate to that
        if (savedInstanceState != null) {
            // A saved state takes priority. If the saved state exists but holds no route model,
            // nothing is forwarded and the intent is not consulted either.
            savedInstanceState.getParcelable<RouteModel>(INTENT_KEY_ROUTE_MODEL)?.let {
                pageStack.forward(it)
            }
        }
        // otherwise, attempt to navigate to intent info
        else if (intent != null) {
            intent.getParcelableExtra<RouteModel>(INTENT_KEY_ROUTE_MODEL)?.let {
                pageStack.forward(it)
            }
        }
    }

    /**
     * Reacts to the two uiComp events subscribed in onCreate. A null event or any other name is
     * ignored.
     */
    override fun onEvent(event: Event?) {
        if (event == null) {
            return
        }
        when (event.name) {
            "titleChange" -> {
                // A missing title is sent as an empty string rather than left unchanged.
                val title = event.getProperty("title") as String?
                CommandUtils.setTitle(title ?: "")
            }

            "actionBarUpdate" -> {
                // Without a model the event is dropped. Otherwise the model goes to the action bar
                // component as a loadData command.
                val navModel = event.getProperty("model") ?: return
                (actionBar as ComponentInterface<*>).executeCommand(
                    Command.create(
                        "loadData",
                        mapOf("model" to navModel)
                    )
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent){
        super.onNewIntent(intent)
        // The whole extras bundle goes to the page stack's navigate. A null bundle is logged and
        // ignored.
        val extras = intent.extras
        if (extras == null) {
            logger.w(TAG, "Bundle provided was null, must provide a RouteModel to the intent")
            return
        }
        val res = pageStack.navigate(extras)

        // A result naming navigateBack with a true second value replays the full onBackPressed
        // chain, including dialog and menu dismissal, rather than only popping the stack.
        if (res?.first == "navigateBack") {
            if (res.second)
                onBackPressed()
        }
    }

    /**
     * Registration is redone on every start and undone in onStop. The UI core component therefore
     * holds this controller, its action bar and its navigation only between those two calls.
     */
    override fun onStart() {
        super.onStart()
        // Register this component, the action bar and the navigation
        uiComp.executeCommand(
            Command.create(
                "addChild",
                mapOf(
                    "childComponent" to this,
                    "tag" to instanceId
                )
            )
        )
        actionBar?.let {
            uiComp.executeCommand(
                Command.create(
                    "addChild",
                    mapOf(
                        "childComponent" to it,
                        "tag" to instanceId
                    )
                )
            )
        }
        navigation?.let {
            uiComp.executeCommand(
                Command.create(
                    "addChild",
                    mapOf(
                        "childComponent" to it,
                        "tag" to instanceId
                    )
                )
            )
        }

        // Register mosaic refresh receiver
        val intentFilter = IntentFilter()
        intentFilter.addAction(HOT_RELOAD_ACTION)
        // Receiving the hot-reload broadcast refreshes the page stack. A new receiver is created,
        // registered and stored on each start.
        val br = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                compFactory.logger.d("MOSAIC", "Hot reloaded")
                pageStack.refresh()
            }
        }
        registerReceiver(br, intentFilter)
        receivers.add(br)
    }

    override fun onStop() {
        super.onStop()
        // Unregister this component, the action bar and the navigation
        uiComp.executeCommand(
            Command.create(
                "removeChild",
                mapOf(
                    "childComponent" to this,
                    "tag" to instanceId
                )
            )
        )
        actionBar?.let {
            uiComp.executeCommand(
                Command.create(
                    "removeChild",
                    mapOf(
                        "childComponent" to it,
                        "tag" to instanceId
                    )
                )
            )
        }
        navigation?.let {
            uiComp.executeCommand(
                Command.create(
                    "removeChild",
                    mapOf(
                        "childComponent" to it,
                        "tag" to instanceId
                    )
                )
            )
        }
        // Every stored receiver is unregistered. Any exception from unregisterReceiver is
        // swallowed so the remaining receivers are still processed.
        for (br in receivers) {
            try {
                unregisterReceiver(br)
            } catch (e: Exception) {
                // Failures while unregistering are ignored
            }
        }
    }

    /**
     * While the window lacks focus, FLAG_SECURE is set, which blocks its content from screenshots
     * and recent-apps thumbnails. Regaining focus clears the flag again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        else {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Hook for subclasses to place extra views directly in the stack parent. removeFromStackView
     * is its counterpart.
     */
    open fun addToStackParent(view: View) {
        stackParent.addView(view)
    }

    open fun removeFromStackView(view: View) {
        stackParent.removeView(view)
    }

    /**
     * Expects to run on the main thread, which onCommandDisplayModal arranges. The parameters are
     * copied into a new HashMap before being passed to the fragment.
     */
    private fun displayModalWithDialog(map: Map<String, Any?>, fullScreen: Boolean, shouldDismissModalOnOutsideTap : Boolean, modalHeighScale : String?, modalWidthScale : String?) {
        activeDialog = SimpleComponentDialogFragment.newInstance(
            HashMap(map as Map<String, Any>),
            fullScreen,
            shouldDismissModalOnOutsideTap,
            modalHeighScale,
            modalWidthScale
        )

        // A full-screen modal is added as a regular fragment over android.R.id.content and
        // recorded on the back stack. Otherwise the fragment shows itself as a dialog.
        if (fullScreen) {
            supportFragmentManager.commit {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                add(
                    android.R.id.content,
                    activeDialog!!,
                    DIALOG_FRAGMENT_TAG
                )
                addToBackStack(DIALOG_FRAGMENT_TAG)
            }
        } else {
            activeDialog?.show(supportFragmentManager, DIALOG_FRAGMENT_TAG)
        }
    }

    /**
     * Only a dialog that is currently visible counts. A dismissed or not-yet-shown fragment gives
     * false.
     */
    fun hasActiveDialog() : Boolean {
        return (activeDialog?.isVisible == true)
    }

    fun dismissDialog() {
        // Full-screen dialogs were added by a fragment transaction, so a transaction removes them.
        // Others are dismissed through the dialog API. If no dialog was ever shown, this does
        // nothing.
        if (activeDialog != null && activeDialog!!.fullScreen) {
            supportFragmentManager.commit {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                remove(activeDialog!!)
            }
        } else {
            activeDialog?.dismiss()
        }
    }

    /**
     * Returns false when the navigation view isn't a component. Otherwise it returns the result of
     * the close command, which onBackPressed uses to decide whether the press was consumed.
     */
    fun dismissNavMenu(): Boolean {
        val navMenu = navigation as? ComponentInterface<*> ?: return false
        return navMenu.executeCommand(
            Command.create(
                "close",
                null
            )
        )
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The menu key toggles the navigation menu
        return if (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN) {
            (navigation as? ComponentInterface<*>)?.executeCommand(Command.create("toggle", null))
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Each step may consume the press and stop the chain, in this order: a visible dialog, an open
     * navigation menu, a subscriber cancelling the onBack event, then the page stack.
     */
    override fun onBackPressed() {
        // Active dialog should be dismissed first
        if (hasActiveDialog()) {
            dismissDialog()
            return
        }
        // Close nav menu after dialog
        if (dismissNavMenu()) {
            // We don't go back to previous page after dismissing menu
            return
        }

        // The cancel flag is read as soon as fireEvent returns, so only a subscriber that sets it
        // during that call can stop navigation.
        val onBackEvent = Event.createEvent("onBack", this, null)
        fireEvent(onBackEvent)
        if (onBackEvent.isCancelAction) {
            // The default action was cancelled, so we don't navigate back
            return
        }

        // The activity finishes only when back() returns true. A false result returns without
        // finishing.
        if (!pageStack.back()) {
            return
        }
        this.finish()
    }

    // Command Handling
    override fun canExecuteCommand(command: Command): Boolean {
        // Only names in SUPPORTED_COMMANDS count. addChild and removeChild therefore answer false
        // here even though executeCommand handles them.
        return command.name in SUPPORTED_COMMANDS
    }

    /**
     * The five ids checked here are the ones the sheet needs. The sheet is built immediately only
     * if the canvas view already has a settled size; otherwise creation waits for a layout
     * listener.
     */
    private fun initializeBottomSheetComponent() {
        // Bail if any of the required layout resource ids is missing
        if (getSheetCanvasViewResId() == null || getSheetParentViewResId() == null ||
            getSheetHandleViewResId() == null || getSheetPageStackResId() == null ||
            getSheetLayoutRootViewResId() == null) {
            logger.e(TAG, "Unable to instantiate BottomSheet due to one or more of the required Views being null")
            return
        }
        val canvasView: View
        try {
            // The !! turns a missing canvas view into an exception that the catch logs. A missing
            // parent view only leaves bottomSheetParentView null.
            canvasView = findViewById<View>(getSheetCanvasViewResId()!!)!!
            bottomSheetParentView = canvasView.findViewById(getSheetParentViewResId()!!)
        }
        catch(e: Exception) {
            logger.e(TAG, "Unable to instantiate BottomSheet due to invalid Layout structure: " + e.message)
            return
        }
        // isLaidOut with no pending layout request means height is a real measurement.
        // canvasHeight is passed as a Float, so a 1600-pixel canvas becomes 1600.0.
        if (ViewCompat.isLaidOut(canvasView) && !canvasView.isLayoutRequested) {
            try {
                val canvasHeight = canvasView.height.toFloat()
                val bottomSheetMap = mapOf(
                    "ParentView" to bottomSheetParentView,
                    "HandleView" to canvasView.findViewById<View>(getSheetHandleViewResId()!!),
                    "PageStack" to canvasView.findViewById<View>(getSheetPageStackResId()!!),
                    "CanvasHeight" to canvasHeight,
                )
                // The sheet is created with this activity as its parent argument and then gets
                // this activity as its target parent. A failure anywhere in the block is logged
                // instead of thrown.
                bottomSheetComponent = ComponentFactory.getInstance().create(
                    "BottomSheet",
                    bottomSheetMap, this) as BottomSheetComponent
                (bottomSheetComponent as BottomSheetComponent?)?.setTargetParent(this)
            } catch (e: Exception) {
                logger.e(TAG, "Attempted to initialize the BottomSheetComponent but failed: " + e.message)
            }
        }
        else {
            // If the Bottom Sheet Layout hasn't been laid out yet, wait until it has a valid height measurement
            canvasView.addOnLayoutChangeListener(BottomSheetComponentInitializer(canvasView, this))
        }
    }

    /**
     * Hit test in raw screen coordinates against the sheet parent's on-screen rectangle, with
     * edges inclusive. With the parent at (0, 1200) and size 1080×600, a touch at y 1800 is inside
     * and one at y 1100 is outside.
     */
    private fun isTouchEventInsideBottomSheetView(event: MotionEvent): Boolean {
        if (bottomSheetParentView == null) {
            return false
        }
        val p = IntArray(2)
        bottomSheetParentView!!.getLocationOnScreen(p)
        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()
        return (touchX >= p[0] && touchX <= p[0] + bottomSheetParentView!!.width &&
                touchY >= p[1] && touchY <= p[1] + bottomSheetParentView!!.height)
    }

    /**
     * Asks the sheet to collapse by sending setSheetHeight with the value minimized. It does
     * nothing when no sheet exists.
     */
    private fun minimizeBottomSheet() {
        if (bottomSheetComponent != null) {
            val setSheetHeightCommand = Command.create(
                "setSheetHeight",
                mutableMapOf<String, Any?>().also {
                    it["height"] = "minimized"
                }
            )
            bottomSheetComponent!!.runCommand(setSheetHeightCommand)
        }
    }

    /**
     * Only the finger-down that starts a gesture is checked. The event always continues to normal
     * dispatch, so the touched view still receives it after the sheet is minimized.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // If the BottomSheet is present and the user touches somewhere outside of it, then we'll minimize it
        if (bottomSheetComponent != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (!isTouchEventInsideBottomSheetView(ev)) {
                minimizeBottomSheet()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The three sheet handlers share a pattern. With no sheet they show a short debug message, log
     * and return false. Otherwise they forward a command to the sheet and return true.
     */
    open fun onCommandCloseSheet(): Boolean {
        if (bottomSheetComponent == null) {
            CommandUtils.sendDebugMessage("Attempted to execute the CLOSE_SHEET command but the BottomSheetComponent was null", Toast.LENGTH_SHORT)
            logger.e(TAG, "Attempted to execute the CLOSE_SHEET command but the BottomSheetComponent was null")
            return false
        }
        val closeSheetCommand = Command.create("closeSheet")
        bottomSheetComponent!!.runCommand(closeSheetCommand)
        return true
    }

    open fun onCommandSetSheetHeight(command: Command): Boolean {
        if (bottomSheetComponent == null) {
            CommandUtils.sendDebugMessage("Attempted to execute the SET_SHEET_HEIGHT command but the BottomSheetComponent was null", Toast.LENGTH_SHORT)
            logger.e(TAG, "Attempted to execute the SET_SHEET_HEIGHT command but the BottomSheetComponent was null")
            return false
        }
        val heightCmdParams = command.parameters
        val setSheetHeightCmdParams = mutableMapOf<String, Any?>()
        // Only the height parameter is copied. A missing height is forwarded as null.
        setSheetHeightCmdParams["height"] = heightCmdParams["height"]
        val setSheetHeightCommand = Command.create("setSheetHeight", setSheetHeightCmdParams)
        bottomSheetComponent!!.runCommand(setSheetHeightCommand)
        return true
    }

    open fun onCommandLaunchBottomSheet(command: Command): Boolean {
        if (bottomSheetComponent == null) {
            CommandUtils.sendDebugMessage("Attempted to execute the LAUNCH_BOTTOM_SHEET command but the BottomSheetComponent was null", Toast.LENGTH_SHORT)
            logger.e(TAG, "Attempted to execute the LAUNCH_BOTTOM_SHEET command but the BottomSheetComponent was null")
            return false
        }
        val cmdParams = command.parameters
        val launchBottomSheetCmdParams = mutableMapOf<String, Any?>()
        // Only model and uri are forwarded, and every other parameter is dropped.
        launchBottomSheetCmdParams["model"] = cmdParams["model"]
        launchBottomSheetCmdParams["uri"] = cmdParams["uri"]
        val launchBottomSheetCommand = Command.create("launchBottomSheet", launchBottomSheetCmdParams)
        bottomSheetComponent!!.runCommand(launchBottomSheetCommand)
        return true
    }

    private fun onCommandSetFullScreen(command: Command): Boolean {
        val enable = command.getParameter("enable") as Boolean?
        val enableFullScreen = enable ?: false
        // FLAG_FULLSCREEN is toggled with bit operations that keep the other flags: OR sets the
        // bit, and AND with its inverse clears it. A missing enable counts as false. Writing the
        // attributes back is what applies the change.
        val params = getWindow().attributes
        if (enableFullScreen) {
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        } else {
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        }
        window.attributes = params

        return true
    }

    /**
     * Returns true whether or not a dialog was visible to dismiss.
     */
    private fun onCommandDismissModal(): Boolean {
        if (hasActiveDialog()) {
            dismissDialog()
        }
        return true
    }

    /**
     * Reads the modal options, then strips them and the context and reqSource entries from the
     * command's own parameter map, so the caller sees that map altered. What remains is handed to
     * the dialog fragment.
     */
    open fun onCommandDisplayModal(command: Command): Boolean {
        val enable = command.getParameter("fullScreen") as Boolean?
        val fullScreen = enable ?: false
        val shouldDismissModalOnOutsideTap = command.getParameter("shouldDismissModalOnOutsideTap") as Boolean? ?: false
        val modalHeightScale = command.getParameter("modalHeighScale") as String?
        val modalWidthScale = command.getParameter("modalWidthScale") as String?
        // Remove the modal options from the parameters passed on to the dialog
        val cmdParams = command.parameters
        cmdParams.remove("context")
        cmdParams.remove("reqSource")
        cmdParams.remove("fullScreen")
        cmdParams.remove("shouldDismissModalOnOutsideTap")
        cmdParams.remove("modalHeighScale")
        cmdParams.remove("modalWidthScale")

        // Fragment transactions and dialog display run on the main thread. From any other thread
        // the call is posted with runOnUiThread, and this method returns true before the modal
        // appears.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            runOnUiThread {
                displayModalWithDialog(cmdParams, fullScreen, shouldDismissModalOnOutsideTap, modalHeightScale, modalWidthScale)
            }
        } else {
            displayModalWithDialog(cmdParams, fullScreen, shouldDismissModalOnOutsideTap, modalHeightScale, modalWidthScale)
        }

        return true
    }

    /**
     * Looks only at direct children of the stack parent. With no bottom bar view, the returned
     * state keeps its default values.
     */
    fun getBottomNavBarState(): BottomNavBarState {
        val bnbv =
            stackParent.children.firstOrNull { child -> child is BottomNavBarView } as? BottomNavBarView
        val retState = BottomNavBarState()

        bnbv?.let {
            retState.apply {
                // View.INVISIBLE is the only other visibility value, and it is reported as hidden.
                visibility = when (bnbv.visibility) {
                    View.VISIBLE -> "visible"
                    View.GONE -> "gone"
                    else -> "hidden"
                }

                highlightItemId = bnbv.getHighlightItemId()
            }
        }

        return retState
    }

    /**
     * Enabling only asks the bar to refresh. Disabling hides it and, when a bottom sheet exists,
     * gives the sheet the canvas's current height and zeroes the sheet root's bottom margin.
     * Either way the choice is saved under BottomBarEnabledSetting.
     */
    private fun enableBottomNavBar(enabled: Boolean) {
        val bottomNav =
            uiComp.getChildObject("BottomNavigationBarComponent") as ComponentInterface<*>
        if (enabled) {
            bottomNav.executeCommand(Command.create("refresh", null))
        } else {
            bottomNav.executeCommand(
                Command.create(
                    "setVisibility",
                    mapOf(
                        "visibility" to "gone"
                    )
                )
            )
            bottomSheetComponent?.let {
                (it.view as NativeBottomSheetView).let { nativeBottomSheetView ->
                    val canvasHeight = findViewById<View>(getSheetCanvasViewResId()!!)!!.height
                    nativeBottomSheetView.canvasHeight = canvasHeight.toFloat()
                }
                val root = findViewById<CoordinatorLayout>(getSheetLayoutRootViewResId()!!)!!
                val params = root.layoutParams
                val mP = params as ViewGroup.MarginLayoutParams
                mP.setMargins(mP.leftMargin, mP.topMargin, mP.rightMargin, 0)
                // Reassigning layoutParams is what makes the margin change take effect, and it is
                // posted to the UI thread.
                runOnUiThread {
                    root.layoutParams = params
                }
            }
        }
        // Store the enabled state in SettingsComp
        SettingsComp.getInstance().executeCommand(
            Command.create(
                "setKeyValue", mutableMapOf<String, Any?>()
                    .also {
                        it["key"] = "BottomBarEnabledSetting"
                        it["value"] = enabled
                    }
            )
        )
    }

    private fun onCommandEnableBottomNavBar(command: Command): Boolean {
        val enable = command.getParameter("enable") as Boolean?
        val enableBottomNav = enable ?: false

        enableBottomNavBar(enableBottomNav)
        return true
    }

    override fun executeCommand(command: Command): Boolean {
        val cmdName = command.name

        // Dispatches by exact, case-sensitive name. Unknown names return false.
        return when (cmdName) {
            "closeSheet" -> onCommandCloseSheet()
            "setSheetHeight" -> onCommandSetSheetHeight(command)
            "launchBottomSheet" -> onCommandLaunchBottomSheet(command)
            "addChild" -> {
                val child = command.getParameter("childComponent") as? ComponentInterface<*>
                if (child != null) {
                    // Children are keyed by the string form of componentId. A null id becomes the
                    // key "null", and a second child with the same id replaces the first.
                    childMap["${child.componentId}"] = child
                }
                true
            }
            "removeChild" -> {
                // A child object takes precedence over a componentId string. With neither, nothing
                // is removed and false is returned.
                val child = command.getParameter("childComponent") as? ComponentInterface<*>
                val componentId = command.getParameter("componentId") as? String
                if (child != null) {
                    childMap.remove("${child.componentId}")
                    true
                } else if (componentId != null) {
                    childMap.remove(componentId)
                    true
                } else {
                    false
                }
            }
            "setFullScreen" -> onCommandSetFullScreen(command)
            "enableBottomBar" -> onCommandEnableBottomNavBar(command)
            "displayModal" -> onCommandDisplayModal(command)
            "disMissModal" -> onCommandDismissModal()
            else -> return false
        }
    }

    // Event Handling
    override fun addEventSubscriber(eS: EventSubscriber?, eventName: String?): Boolean {
        // All event methods pass their arguments to eventTarget unchanged.
        return eventTarget.addEventSubscriber(eS, eventName)
    }

    override fun removeEventSubscriber(eS: EventSubscriber?, eventName: String?): Boolean {
        return eventTarget.removeEventSubscriber(eS, eventName)
    }

    override fun addEventSubscriber(eS: EventSubscriber?, eventName: String?, async: Boolean): Boolean {
        return eventTarget.addEventSubscriber(eS, eventName, async)
    }

    override fun removeEventSubscriber(eS: EventSubscriber?): Boolean {
        return eventTarget.removeEventSubscriber(eS)
    }

    override fun fireEvent(e: Event?) {
        eventTarget.fireEvent(e)
    }

    override fun postEvent(e: Event?) {
        eventTarget.postEvent(e)
    }

    override fun setTargetParent(parentTarget: EventTargetInterface?) {
        eventTarget.setTargetParent(parentTarget)
    }

    override fun getTargetParent(): EventTargetInterface? {
        return eventTarget.getTargetParent()
    }

    /**
     * The identity strings are fixed: componentId, componentDef and componentType all read
     * Controller, and assigning componentDef throws IllegalStateException.
     */
    override val componentId: String get() {
        return "Controller"
    }

    override var componentDef: String?
    set(def) {
        throw IllegalStateException("Cannot set component def for Controller component")
    }

    get() {
        return "Controller"
    }

    override val componentType: String get() {
        return "Controller"
    }

    /**
     * Exposes the live childMap, so edits by callers change this controller's children.
     */
    override val children: MutableMap<String, Any> get() {
        return childMap
    }

    override fun getChildObject(objectId: String): Any? {
        return childMap[objectId]
    }

    companion object {
        const val TAG = "StackControllerActivity"
        /**
         * Key under which onCreate reads a RouteModel parcelable from the saved state or from the
         * intent extras.
         */
        const val INTENT_KEY_ROUTE_MODEL = "NAV_ROUTE_MODEL"
        const val INTENT_KEY_URL = "URL"
        const val INTENT_KEY_TYPE = "TYPE"
        const val DIALOG_FRAGMENT_TAG = "DIALOG_TAG"
        /**
         * Broadcast action that triggers the page stack refresh in the receiver registered by
         * onStart.
         */
        private const val HOT_RELOAD_ACTION = "com.amazon.mosaic.REFRESH"

        /**
         * Names reported by canExecuteCommand. Their spellings must match executeCommand's
         * branches exactly, including disMissModal.
         */
        private val SUPPORTED_COMMANDS = setOf(
            "closeSheet",
            "enableBottomBar",
            "displayModal",
            "disMissModal",
            "launchBottomSheet",
            "setFullScreen",
            "setSheetHeight"
        )

        /**
         * Builds a bottom navigation bar component from a url, parented to a newly created core
         * component. The intent is added as debugIntent only when non-null. A null factory result
         * gives null.
         */
        fun createBottomBarFromUrl(context : Context, url: String, intent: Intent?): BottomNavBarView? {
            val mosaicCoreComp = ComponentFactory.getInstance()
                .create("SMPCoreComp", null, null) as CoreComp?
            val componentInitializationMap = HashMap<String, Any>()
            componentInitializationMap["context"] = context
            componentInitializationMap["url"] = url
            intent?.let {
                componentInitializationMap["debugIntent"] = intent
            }
            return ComponentFactory.getInstance().create("BottomNavigationBarComponent", componentInitializationMap, mosaicCoreComp) as BottomNavBarView?
        }
    }
}
