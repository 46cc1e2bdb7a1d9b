/*
 * Hosts a navigation stack of fragments inside a FrameLayout and keeps a parallel stack of
 * StackItemHistory records whose tags match both the fragment tags and the FragmentManager
 * back-stack names. Requests enter through navigate(Bundle), which dispatches to forward, replace,
 * back, bookmark or removeBookmark. forward and replace pass the RouteModel through
 * preProcessNavigation and then navWithProcessedModel, which builds the fragment, commits an add
 * transaction and pushes a history record. back pops history and then pops the fragment back stack
 * to the tag of the new top. History survives view state saving through a Bundle, and all event
 * calls are delegated to an internal EventTarget.
 */
package com.amazon.mosaic.android.navigation

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.amazon.ceramic.android.CeramicStackItemFragment
import com.amazon.mosaic.android.Lifecycle
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.utils.JsonUtils
import com.amazon.mosaic.android.utils.parcelable.ParcelableBoolean
import com.amazon.mosaic.android.utils.parcelable.valueFromParcel
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.logs.Logger
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.mosaic.common.lib.navigation.RouteModel
import com.amazon.mosaic.common.lib.navigation.StackItem
import com.amazon.mosaic.common.lib.navigation.StackItemHistory
import com.amazon.mosaic.common.lib.utils.CommandUtils
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse
import com.amazon.sellermobile.models.pageframework.components.web.WebComponent
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.DivContainer
import java.util.Stack
import java.util.UUID

/**
 * The context must be an AppCompatActivity because the init block takes its support
 * FragmentManager; any other context throws IllegalStateException at construction. As a component
 * it reports the fixed id, type and definition "Stack" and accepts no commands.
 */
open class PageStack(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ComponentInterface<String> {
    companion object {
        private const val TAG = "PageStack"
        private const val BUNDLE_KEY_STACK_STATE = "STACK_STATE"
        private const val BUNDLE_KEY_SUPER_STATE = "SUPER_STATE"
    }

    /**
     * The top entry describes the fragment currently shown, and index 0 is the oldest page. It is
     * replaced with a new Stack on restore, so callers should not hold on to the instance.
     */
    var internalHistory: Stack<StackItemHistory>

    /**
     * The default generator maps stackItemType to a fragment: "Ceramic" and "Mosaic" load from the
     * URI, "WebView" wraps the URI in a generated layout, and any other type yields null, which
     * navWithProcessedModel logs and skips. The lambda reads compFactory, which is declared below;
     * this works because the lambda only runs after construction has finished.
     */
    private var stackItemGenerator: (routeModel: RouteModel) -> StackItem? = {
        when (it.stackItemType) {
            "Ceramic" -> {
                    val uri = it.uri
                    // Route params hold Parcelables, so each is unwrapped with valueFromParcel,
                    // and a value of the wrong type becomes null through the safe cast.
                    val payload = valueFromParcel(it.params["payload"]) as? String
                    val psHeaders =
                        valueFromParcel(it.params["httpHeaders"]) as? Map<*, *>
                    val ocmCtxt = valueFromParcel(it.params["ctxt"]) as? Map<*, *>

                val create = CeramicStackItemFragment.newInstanceFromNetwork(uri, payload, psHeaders, ocmCtxt)
                create
            }
            "Mosaic" -> {
                    val uri = it.uri
                    val payload = valueFromParcel(it.params["payload"]) as? String
                MosaicStackItemFragment.newInstanceFromNetwork(uri, payload)
            }
            "WebView" -> {
                // A WebView route becomes a one-container page whose container fills both
                // dimensions and holds a single WebComponent pointing at the route URI.
                val container = DivContainer()

                container.apply {
                    layout.width = "fill"
                    layout.height = "fill"
                }

                val webComp = WebComponent().apply {
                    url = it.uri
                }

                container.setComponents(listOf(webComp))

                val plResponse = PageFrameworkLayoutResponse().apply {
                    containers.add(container)
                }

                val layout = PageFrameworkLayoutComponent().apply {
                    // The layout response is serialized into inlineData, and then the whole layout
                    // component is serialized again as JSON to build the Mosaic fragment from a
                    // component rather than from the network.
                    inlineData = compFactory.objectParser.serialize(plResponse)
                }
                MosaicStackItemFragment.newInstanceFromComponent(
                    JsonUtils.getInstance().jsonSerialize(layout))
            }
            else -> null
        }
    }

    private val compFactory = ComponentFactory.getInstance()
    private val logger: Logger = compFactory.logger
    private val metrics: MetricLoggerInterface = compFactory.metricLogger
    private var eventTarget: EventTarget
    private val fragmentManager: FragmentManager

    /**
     * This delegates to the primary constructor first, so the init block has already run when the
     * custom generator replaces the default one.
     */
    constructor(context: Context, itemGenerator: (routeModel: RouteModel) -> StackItem?) : this (
        context,
        null
    ) {
        this.stackItemGenerator = itemGenerator
    }

    init {
        if (context is AppCompatActivity) {
            this.fragmentManager = context.supportFragmentManager
        } else {
            throw IllegalStateException("PageStackView must be used with AppCompatActivity, invoked with: ${context.javaClass.simpleName}")
        }
        // The event target starts with no parent; setTargetParent fills it in later.
        eventTarget = EventTarget.create(null)
        internalHistory = Stack<StackItemHistory>()
    }

    /**
     * Null check given bundles and return a map of the bundle entries
     * Filters out non-parcelable values
     */
    private fun bundleAsMap(bundle: Bundle?): MutableMap<String, Parcelable> {
        // A null bundle yields an empty map. Values that are not Parcelable are dropped, so a
        // plain String argument does not reach the history args.
        val bMap = HashMap<String, Parcelable>()
        bundle?.let {
            bundle.keySet()?.let { keys ->
                for (key in keys) {
                    val value = bundle.get(key)
                    if (value != null && value is Parcelable) {
                        bMap[key] = value
                    }
                }
            }
        }
        return bMap
    }

    /**
     * This returns null when the history is empty or when no fragment with the top tag is still
     * registered.
     */
    private fun getTopFragment(): Fragment? {
        return if (internalHistory.size > 0) {
            fragmentManager.findFragmentByTag(internalHistory.peek().tag)
        } else null
    }

    private fun minimizeBottomSheet() {
        // The bottom-sheet controller is found through the "SMPUICoreComp" component's
        // "Controller" child. If that child is not a StackControllerActivity, the safe cast yields
        // null and no command is sent.
        val sheetController = (compFactory.create(
            "SMPUICoreComp",
            null,
            null
        ) as ComponentInterface<*>).getChildObject("Controller") as StackControllerActivity?

        val command = Command.create("setSheetHeight", mutableMapOf<String, Any>("height" to "minimized"))
        sheetController?.executeCommand(command)
    }

    /**
     * The top fragment is captured before anything changes so that it can be removed in the same
     * transaction that adds the new page. That removal is recorded in the back-stack entry, so
     * popping the entry shows the old page again.
     */
    private fun navWithProcessedModel(archRouteModel: RouteModel) {
        val topFragment = getTopFragment()

        // The tag looks like "PageStack-" followed by a random UUID, so it is unique per
        // navigation and can serve as both the fragment tag and the back-stack name.
        val newTag = TAG + "-" + UUID.randomUUID()

        // Any fragment tagged "DIALOG_TAG" is removed in its own transaction. This happens even
        // when the route later turns out to produce no stack item.
        val dialogFragment: Fragment? = fragmentManager.findFragmentByTag("DIALOG_TAG")
        if (dialogFragment != null) {
            fragmentManager.beginTransaction()
                .remove(dialogFragment)
                .commit()
        }

        val newStackItem = getStackItemByRouteModel(archRouteModel)

        if (newStackItem == null) {
            logger.i(TAG, "Unknown stack item type or item has been handled outside of the stack, type: ${archRouteModel.stackItemType}")
            return
        }

        newStackItem.setTargetParent(this)
        val transaction = fragmentManager.beginTransaction()
        // Animations are set only when a page is already showing, so the first page appears
        // without a transition.
        if (internalHistory.size > 0) {
            setAnimationsFromModel(transaction, archRouteModel.enterAnimation, archRouteModel.exitAnimation)
        }
        // The new fragment is added into this view's own id, which makes the view the container.
        transaction.add(id, newStackItem as Fragment, newTag)
        // clearStack removes every fragment named in the history and empties the history. The new
        // page then becomes the only history entry, so back() reports that there is nothing left
        // to pop.
        if (archRouteModel.clearStack) {
            for (history in internalHistory) {
                fragmentManager.findFragmentByTag(history.tag)?.let {
                    transaction.remove(it)
                }
            }
            internalHistory.clear()
        } else {
            topFragment?.let { transaction.remove(it) }
        }

        transaction.addToBackStack(newTag)

        transaction.commit()

        metrics.store().inc("Application:Session:PageCount", 1)

        // The subclass hook supplies the record, and tag, type and args are then overwritten so
        // that they always match the fragment that was just committed.
        val historyItem = getHistoryItemByRouteModel(archRouteModel)
        historyItem.tag = newTag
        historyItem.type = newStackItem.javaClass.simpleName
        historyItem.args = bundleAsMap(newStackItem.arguments)

        // disableNav closes and locks the navigation menu and turns off the action bar's drawer
        // toggle for this page.
        if (archRouteModel.disableNav) {
            val navigationMenu = compFactory.create(
                "NavigationMenu",
                null,
                null
            )
            navigationMenu?.executeCommand(Command.create("close", null))
            navigationMenu?.executeCommand(Command.create("lock", mapOf<String, Any>("enable" to true)))
            compFactory.create(
                "ActionBarComponent",
                null,
                null
            )?.executeCommand(Command.create("enableNavDrawer", mapOf<String, Any>("enable" to false)))
        }
        // This runs before the push, so the bottom bar state is saved on the page being left.
        // restoreBottomNavBar reapplies that state when back returns to that page.
        setBottomNavBarState()
        internalHistory.push(historyItem)
    }

    /**
     * The state is read from the entry that became the top after a pop. A missing visibility
     * defaults to "visible" and a missing highlight id defaults to an empty string.
     */
    private fun restoreBottomNavBar() {
        if(!internalHistory.isEmpty()) {
            val bottomNavBarState = internalHistory.peek().bottomNavBarState
            CommandUtils.setBottomBarVisibility(bottomNavBarState.visibility ?: "visible")
            CommandUtils.setBottomBarHighlightItem(bottomNavBarState.highlightItemId ?: "")
        }
    }

    private fun setBottomNavBarState() {
        if(!internalHistory.isEmpty()){
            // The state is captured only when the current activity is a StackControllerActivity;
            // otherwise the entry keeps its previous state.
            val activity = Lifecycle.getCurrentActivity()
            if(activity is StackControllerActivity){
                internalHistory.peek().bottomNavBarState = activity.getBottomNavBarState()
            }
        }
    }

    override fun addEventSubscriber(subscriber: EventSubscriber?, type: String?): Boolean {
        return eventTarget.addEventSubscriber(subscriber, type)
    }

    /**
     * Returns true when the stack cannot go back (no top item, or a single page) so that the
     * caller can handle it. Returns false when the item consumed the back press or the stack
     * popped. For example, with history [A,B,C] and no bookmark, C is popped and
     * popBackStack(B.tag, 0) pops only the entries above B, which undoes the adding of C and the
     * removal of B.
     */
    open fun back(bookmark: String? = null): Boolean {
        minimizeBottomSheet()
        val topItem = getTopItem()

        if (topItem == null) {
            return true
        } else {
            if (topItem.onBack()) {
                return false
            }

            // A single remaining page has nothing beneath it to show.
            if (internalHistory.size <= 1) {
                return true
            } else if (bookmark == null) {
                internalHistory.pop()
                restoreBottomNavBar()
                fragmentManager.popBackStack(
                    internalHistory.peek().tag,
                    0
                )
            } else {
                // The bookmark is checked first so that a missing name leaves the history
                // untouched instead of emptying it in the loop below.
                var found = false

                for (history in internalHistory) {
                    if (history.bookmark == bookmark) {
                        found = true
                    }
                }

                return if (!found) {
                    // No matching bookmark found, do nothing
                    logger.w(TAG, "Skipping navigation since no bookmark was found for bookmark: $bookmark")
                    false
                } else {
                    // Entries are popped until the bookmarked one is found, and that entry is
                    // pushed back. For example, with [A(bookmark "x"),B,C], back("x") pops C, B
                    // and A, re-pushes A, and pops the fragment back stack to A.
                    var history = internalHistory.pop()

                    while (history.bookmark != bookmark && !internalHistory.isEmpty()) {
                        history = internalHistory.pop()
                    }
                    internalHistory.push(history)
                    restoreBottomNavBar()
                    fragmentManager.popBackStack(history.tag, 0)
                    false
                }
            }
        }
        return false
    }

    /**
     * removeBookmark runs first, so a name sits on at most one entry. The history must not be
     * empty, because Stack.peek throws EmptyStackException on an empty stack.
     */
    open fun bookmark(name: String) {
        removeBookmark(name)
        internalHistory.peek().bookmark = name
    }

    /**
     * A soft clear keeps only the top entry, for example [A,B,C] becomes [C], and removes the
     * fragments of the others. A hard clear, or a soft clear on an empty history, removes
     * everything. The transaction is not added to the back stack.
     */
    open fun clear(hardClear: Boolean = false) {
        val historyList = mutableListOf<StackItemHistory>()

        if (!hardClear && internalHistory.size > 0) {
            // Keep the top item in the stack if this isn't a hard clear
            val topHistory = internalHistory.pop()
            historyList.addAll(internalHistory)
            internalHistory.clear()
            internalHistory.push(topHistory)
        } else {
            // Do a hard clear of the stack
            historyList.addAll(internalHistory)
            internalHistory.clear()
        }

        val transaction = fragmentManager.beginTransaction()

        for (stackItem in historyList) {
            fragmentManager.findFragmentByTag(stackItem.tag)?.let {
                transaction.remove(it)
            }
        }

        transaction.commit()
    }

    override fun fireEvent(event: Event?) {
        eventTarget.fireEvent(event)
    }

    open fun forward(model: RouteModel) {
        // When the "SheetNav" param is present, the sheet is minimized only if the param is false.
        // When the param is absent, the sheet is always minimized.
        if (model.params.containsKey("SheetNav")) {
            if (!(model.params["SheetNav"] as ParcelableBoolean).value) {
                minimizeBottomSheet()
            }
        } else {
            minimizeBottomSheet()
        }
        // If preProcessNavigation returns null, the navigation is cancelled.
        val archRouteModel = preProcessNavigation(model) ?: return
        navWithProcessedModel(archRouteModel)
    }

    /**
     * This is a subclass hook for rewriting or vetoing a route; the default passes the model
     * through unchanged.
     */
    open fun preProcessNavigation(model: RouteModel): RouteModel? {
        return model
    }

    /**
     * Each call returns a new empty map, because the stack exposes no children.
     */
    override val children: MutableMap<String, Any> get() {
        val properties = LinkedHashMap<String, Any>()
        return properties
    }

    /**
     * The live history stack is returned rather than a copy, with the bottom page at index 0.
     */
    fun getHistory(): List<StackItemHistory> {
        return internalHistory
    }

    /**
     * This is a subclass hook for a history record that carries extra route data;
     * navWithProcessedModel fills in tag, type and args afterwards.
     */
    open fun getHistoryItemByRouteModel(model: RouteModel): StackItemHistory {
        return StackItemHistory()
    }

    open fun getStackItemByRouteModel(model: RouteModel): StackItem? {
        return stackItemGenerator.invoke(model)
    }

    override fun getTargetParent(): EventTargetInterface? {
        return eventTarget.getTargetParent()
    }

    open fun getTopItem(): StackItem? {
        // The nullable cast lets a missing fragment pass through as null, but a fragment found by
        // tag must implement StackItem.
        return getTopFragment() as StackItem?
    }

    /**
     * The action defaults to "navigateTo". Returns null when no route model can be resolved or
     * when a bookmark name is missing. Otherwise it returns the action with a success flag, which
     * is false for an unknown action and, for "navigateBack", is back()'s return value as is.
     */
    fun navigate(params: Bundle): Pair<String, Boolean>? {
        val action = params.getString("action") ?: "navigateTo"
        var success = true

        when (action) {
            "navigateBack" -> {
                success = back(params.getString("bookmark"))
            }
            "navigateTo" -> {
                // forward minimizes the sheet itself but replace does not, so the sheet is
                // minimized here for replacements.
                if (params.getBoolean("replace")) {
                    minimizeBottomSheet()
                }
                // A parcelled route model takes priority. Otherwise the "URL" param is resolved
                // through the "Navigation" component, and "TYPE", which defaults to "Mosaic", is
                // applied only to a model obtained that way.
                var model: RouteModel? = params.getParcelable("NAV_ROUTE_MODEL")

                if (model == null) {
                    val url = params.getString("URL")
                    if (url != null) {
                        val comp = Mosaic.config.componentFactory.create("Navigation")
                        model = if (comp is DefaultNavigationInterface) comp.getModelFromUrl(url) else null
                    }
                    val type = params.getString("TYPE") ?: "Mosaic"
                    model?.stackItemType = type
                }

                if (model == null) {
                    logger.e(TAG, "Provided route model is null, a route model must be provided to navigate")
                    return null
                }

                if (params.getBoolean("replace")) {
                    replace(model)
                } else {
                    forward(model)
                }
            }
            "bookmark" -> {
                val bookmark = params.getString("bookmark")

                if (bookmark == null) {
                    logger.e(TAG, "Name must be provided to bookmark")
                    return null
                } else {
                    bookmark(bookmark)
                }
            }
            "removeBookmark" -> {
                val bookmark = params.getString("bookmark")

                if (bookmark == null) {
                    logger.e(TAG, "Name must be provided to remove a bookmark")
                    return null
                } else {
                    removeBookmark(bookmark)
                }
            }
            else -> {
                success = false
            }
        }

        return Pair(action,success)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The state must be the Bundle written by onSaveInstanceState. The parent view's own state
        // is stored under its own key.
        val bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable(BUNDLE_KEY_SUPER_STATE))

        // Restore the stacks history
        internalHistory = Stack()
        val stackState = bundle.getParcelableArray(BUNDLE_KEY_STACK_STATE)

        // The saved array is top-first, so pushing it in order builds an upside-down stack. For
        // example, [A,B,C] is saved as [C,B,A], pushed so that A is on top, and reversed back to
        // [A,B,C].
        stackState?.let {
            for (history in it) {
                internalHistory.push(history as StackItemHistory)
            }
        }

        // The stack should be restored in the same order that it was saved in
        internalHistory.reverse()
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(BUNDLE_KEY_SUPER_STATE, super.onSaveInstanceState())

        // Save the items that are currently in the back stack, StackItemHistory implements Parcelable so this is valid
        val clonedStack = internalHistory.clone() as Stack<StackItemHistory>

        val stack = Array(clonedStack.size) {
            clonedStack.pop()
        }

        bundle.putParcelableArray(BUNDLE_KEY_STACK_STATE, stack)

        return bundle
    }

    override fun postEvent(event: Event?) {
        eventTarget.postEvent(event)
    }

    open fun refresh() {
        getTopItem()?.refresh()
    }

    open fun removeBookmark(name: String) {
        for (history in internalHistory) {
            if (history.bookmark == name) {
                history.bookmark = null
            }
        }
    }

    override fun removeEventSubscriber(
        subscriber: EventSubscriber?,
        type: String?
    ): Boolean {
        return eventTarget.removeEventSubscriber(subscriber, type)
    }

    override fun removeEventSubscriber(subscriber: EventSubscriber?): Boolean {
        return eventTarget.removeEventSubscriber(subscriber)
    }

    open fun replace(model: RouteModel) {
        // After navigating, the entry just below the new top is dropped so that the new page takes
        // its place. For example, [A,B] plus C becomes [A,B,C] and then [A,C]. B's back-stack
        // entry remains, so a later back pops to A's tag and removes both the B and C entries.
        // Nothing is dropped if navigation was skipped or clearStack left a single entry.
        val archRouteModel = preProcessNavigation(model) ?: return
        val sizeBefore = internalHistory.size
        navWithProcessedModel(archRouteModel)
        if (internalHistory.size > sizeBefore && internalHistory.size > 1)
            internalHistory.removeAt(internalHistory.size - 2)
    }


    /**
     * Sets the enter, exit, pop-enter and pop-exit animations, defaulting to sliding in from the
     * end. Each enter option also sets the matching pop exit and each exit option the matching pop
     * enter, so going back reverses the motion. For example, "slideInUp" enters from the bottom
     * and leaves to the bottom on pop. "none" uses 0, which means no animation, and null or an
     * unknown name keeps the default.
     */
    open fun setAnimationsFromModel(transaction: FragmentTransaction, enterAnim: String?, exitAnim: String?) {
        // Set defaults first
        var stackEnterAnim = R.anim.stack_transition_slide_in_from_end
        var stackExitAnim = R.anim.stack_transition_slide_out_to_start
        var stackPopEnterAnim = R.anim.stack_transition_slide_in_from_start
        var stackPopExitAnim = R.anim.stack_transition_slide_out_to_end

        val animStart =  R.anim.stack_transition_slide_in_from_start
        val animStartOut =  R.anim.stack_transition_slide_out_to_start
        val animEnd =  R.anim.stack_transition_slide_in_from_end
        val animEndOut =  R.anim.stack_transition_slide_out_to_end
        val animTop = R.anim.stack_transition_slide_in_from_top
        val animTopOut =  R.anim.stack_transition_slide_out_to_top
        val animBottom =  R.anim.stack_transition_slide_in_from_bottom
        val animBottomOut =  R.anim.stack_transition_slide_out_to_bottom

        when (enterAnim) {
            "slideInDown" -> {
                stackEnterAnim = animTop
                stackPopExitAnim = animTopOut
            }
            "slideInUp" -> {
                stackEnterAnim = animBottom
                stackPopExitAnim = animBottomOut
            }
            "slideInRight" -> {
                stackEnterAnim = animStart
                stackPopExitAnim = animStartOut
            }
            "none" -> {
                stackEnterAnim = 0
                stackPopExitAnim = 0
            }
        }

        when (exitAnim) {
            "slideOutUp" -> {
                stackExitAnim = animTopOut
                stackPopEnterAnim = animTop
            }
            "slideOutDown" -> {
                stackExitAnim = animBottomOut
                stackPopEnterAnim = animBottom
            }
            "slideOutRight" -> {
                stackExitAnim = animEndOut
                stackPopEnterAnim = animEnd
            }
            "none" -> {
                stackExitAnim = 0
                stackPopEnterAnim = 0
            }
        }

        transaction.setCustomAnimations(stackEnterAnim, stackExitAnim, stackPopEnterAnim,stackPopExitAnim)
    }

    override fun setTargetParent(eti: EventTargetInterface?) {
        eventTarget.setTargetParent(eti)
    }

    override fun addEventSubscriber(
        subscriber: EventSubscriber?,
        type: String?,
        removeOnFire: Boolean
    ): Boolean {
        return eventTarget.addEventSubscriber(subscriber, type, removeOnFire)
    }

    /**
     * This component handles no commands, so both execution and the capability check report false.
     */
    override fun executeCommand(command: Command): Boolean {
        return false
    }

    override fun canExecuteCommand(command: Command): Boolean {
        return false
    }

    override val componentId: String get() {
        return "Stack"
    }

    override fun getChildObject(objectId: String): Any? {
        return null
    }

    /**
     * The definition is fixed at "Stack", and assigning any value throws IllegalStateException.
     */
    override var componentDef: String?
    set(head) {
        throw IllegalStateException("Cannot set component def for Stack component")
    }

    get() {
        return "Stack"
    }
    override val componentType: String get() {
        return "Stack"
    }
}
