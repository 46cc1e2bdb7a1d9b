/*
 * Provides a bottom navigation bar component that stays hidden until a "Page:Complete" event
 * arrives while BottomNavigationBarSetting-style flag BottomBarEnabledSetting is "true", and then
 * asks its presenter to bind and load items. Items live in BottomNavItemList.
 * setNavigationMenuItem rebuilds the platform menu from that list, keying each menu item by the
 * componentId's hashCode, adding badges and installing the tap listener that records a metric and
 * fires "tabSelected". Commands arrive through runCommand. update, insertItem, removeItem and
 * setEnabled each change the list, rebuild the menu and fire a matching event. The companion
 * create builds the view from a params map and returns null unless both "url" and "context" are
 * present.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Menu
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import com.amazon.mosaic.android.R
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.mosaic.android.components.base.lib.SettingsComp
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp
import com.amazon.mosaic.android.components.utils.ThemeManager
import com.amazon.mosaic.android.components.utils.UiUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.CommandRunner
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTargetInterface
import com.amazon.mosaic.common.lib.console.ConsoleMessagesFormats
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface
import com.amazon.mosaic.common.lib.utils.CommandUtils
import com.amazon.mosaic.common.utils.text.IconString
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.NavigationItem
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.ArrayList
import java.util.HashMap

/**
 * Custom bottom bar view for navigation
 * @param context Context of the view
 * @param attrs Attributes of the view
 */
class BottomNavBarView(
    context: Context,
    attrs: AttributeSet?,
    private val delegate: ComponentDelegate<String>,
    private val url: String,
    private val debugIntent: Intent?,
) : BottomNavigationView(context, attrs), CommandRunner, EventSubscriber,
    ComponentInterface<String> by delegate {

    /**
     * Builds a fresh ComponentDelegate named "BottomNavigationBarComponent"; this is the
     * constructor that the companion create calls.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        url: String,
        debugIntent: Intent?,
    ) : this(context, attrs, ComponentDelegate("BottomNavigationBarComponent"), url, debugIntent)

    /**
     * These delegates and mUiUtils are declared above the init block, so they already exist when
     * init calls initView, which reaches uiCoreComp and the presenter; if they were moved below
     * init, their delegates would still be null at that point.
     */
    private val compFactory: ComponentFactory by lazy { ComponentFactory.getInstance() }
    private val metricLogger: MetricLoggerInterface by lazy {
        Mosaic.metrics
    }
    /**
     * Created once through the factory and used both as the source of the "Page:Complete"
     * subscription and as this component's target parent.
     */
    private val uiCoreComp: UICoreComp by lazy {
        compFactory.create("SMPUICoreComp", null, null) as UICoreComp
    }

    /**
     * Both are assigned in initView, which runs from init, so they are set before any command or
     * event can reach them.
     */
    private lateinit var mBottomNavItemList: BottomNavItemList
    private lateinit var mPresenter: BottomNavBarPresenter
    private var mUiUtils: UiUtils = UiUtils.getInstance()

    /**
     * init view and register the supported commands
     */
    init {
        // The supported command names added below must stay in step with the branches of
        // runCommand.
        initView()
        delegate.setTargetParent(uiCoreComp)
        delegate.delegatingComp = this
        delegate.supportedCommands.apply {
            add("setVisibility")
            add("update")
            add("setHighlight")
            add("getItems")
            add("refresh")
            add("insertItem")
            add("removeItem")
            add("setEnabled")
        }
    }

    /**
     * init view
     */
    private fun initView() {
        // Stays hidden until setNavigationMenuItem or setBottomNavigationBarStyle sets it to
        // VISIBLE.
        visibility = GONE
        // This subscription is removed again in onDetachedFromWindow.
        uiCoreComp.addEventSubscriber(this, "Page:Complete")
        mBottomNavItemList = BottomNavItemList(ArrayList())
        mPresenter = BottomNavBarPresenter(this, BottomNavBarDataSource(url))
    }

    /**
     * Debug menu attachment is a no-op here
     */
    private fun attachDebugMenuToBottomBar() {}

    /**
     * Opens the debug screen on a long press of any bottom bar item
     */
    private fun attachDebugLongClickListeners() {
        (getChildAt(0) as? ViewGroup)?.children?.forEach { itemView ->
            itemView.setOnLongClickListener {
                // Returning true consumes the long press, so no normal click handling follows it.
                context.startActivity(debugIntent)
                true
            }
        }
    }

    /**
     * Get the component id of the highlighted menu item
     */
    fun getHighlightItemId(): String? {
        // Returns null until a tab has been tapped or set through setHighlight.
        return mBottomNavItemList.selectedItem?.componentId
    }

    /**
     * Unsubscribe from events and unbind presenter when view is detached
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the event subscription and unbinds the presenter, so a later "Page:Complete" no
        // longer reaches this view.
        uiCoreComp.removeEventSubscriber(this)
        mPresenter.unBind()
    }

    /**
     * event broadcast
     */
    override fun onEvent(event: Event?) {
        if (shouldShowBottomBar(event)) {
            mPresenter.bind(this, true)
        }
    }

    /**
     * The bar is loaded on the first page completion when the setting enables it
     */
    private fun shouldShowBottomBar(event: Event?): Boolean {
        // A missing setting or any value other than exactly "true" or "false" gives null, which
        // fails the == true check. For example "TRUE" yields null and the bar stays hidden.
        // mIsViewLoadedAtLeastOnce keeps later page completions from binding again.
        val bottomBarEnabledSetting = getBottomBarEnabledSetting()
        return event != null && event.name.equals("Page:Complete") &&
            !mPresenter.mIsViewLoadedAtLeastOnce && bottomBarEnabledSetting == true
    }

    /**
     * run bottom bar component's command
     */
    override fun runCommand(command: Command): Boolean {
        // Unknown command names fall through to false.
        return when (command.name) {
            "setVisibility" -> {
                onCommandSetVisibility(command)
            }
            "update" -> {
                onCommandUpdate(command)
            }
            "setHighlight" -> {
                onCommandSetHighlight(command)
            }
            "getItems" -> {
                onCommandGetItems(command)
            }
            "refresh" -> {
                onCommandRefresh(command)
            }
            "insertItem" -> {
                onCommandInsertItem(command)
            }
            "removeItem" -> {
                onCommandRemoveItem(command)
            }
            "setEnabled" -> {
                onCommandSetEnabled(command)
            }
            else -> false
        }
    }

    /**
     * Menu item ids are componentId.hashCode(), so the lookups here, in the badge code and in
     * setHighlight all depend on that mapping. Existing items are updated in place, and only there
     * is index 0 checked. Missing items are added. The selection listener is installed again on
     * every call.
     */
    fun setNavigationMenuItem() {
        val navigationMenuItems = mBottomNavItemList.items
        clearMenu(navigationMenuItems)
        navigationMenuItems.forEachIndexed { index, navigationItem ->
            val menuItem = menu.findItem(navigationItem.componentId.hashCode())
            if (menuItem != null) {
                menuItem.title = navigationItem.label
                menuItem.icon =
                    getBottomNavigationMenuItemIcon(navigationItem.icon)
                menuItem.isEnabled = navigationItem.isEnabled
                if (index == 0) {
                    menuItem.isChecked = true
                }
            } else {
                val item = menu.add(Menu.NONE, navigationItem.componentId.hashCode(), 0,
                    navigationItem.label)
                item.icon =
                    getBottomNavigationMenuItemIcon(navigationItem.icon)
                item.isEnabled = navigationItem.isEnabled
            }

            createBottomNavigationMenuItemBadge(navigationItem)
        }
        attachDebugMenuToBottomBar()
        setOnNavigationItemSelectedListener {
            // it.itemId is the hashed id, so getItemById resolves it back to the NavigationItem.
            val item = mBottomNavItemList.getItemById(it.itemId)
            if (item != null) {
                mBottomNavItemList.onClick(item)
                mBottomNavItemList.selectedItem = item
                val data = mutableMapOf<String, Any?>()
                data["componentId"] = item.componentId
                // The metric name is the prefix plus the componentId with a count of 1. Returning
                // true below lets the bar show the tapped item as selected, even when no item
                // matched.
                metricLogger.record(BasicMetric("$TAP_METRIC_PREFIX${item.componentId}", 1))
                fireEvent(Event.createEvent("tabSelected", this, data))
            }
            true
        }
        visibility = VISIBLE
    }

    fun updateBottomNavItemList(itemList: List<NavigationItem>) {
        mBottomNavItemList.update(itemList)
    }

    /**
     * Keeps the current menu only if it has visible items, the same count as the list and every id
     * present. For example, a menu holding A and B with a new list of A and C matches in size, but
     * C's id is missing, so the menu is cleared and both items are added again.
     */
    private fun clearMenu(itemList: List<NavigationItem>) {
        if (menu.hasVisibleItems() && menu.size() == itemList.size) {
            itemList.forEach {
                if (menu.findItem(it.componentId.hashCode()) == null) {
                    menu.clear()
                    return@forEach
                }
            }
        } else {
            menu.clear()
        }
    }

    /**
     * Adds a badge only for items whose badge is non-null. The label must parse as an Int, or
     * toInt throws NumberFormatException. A label of -1 leaves the number unset, and the badge's
     * length becomes the maximum character count.
     */
    private fun createBottomNavigationMenuItemBadge(navigationItem: NavigationItem) {
        navigationItem.badge?.let { badge ->
            val badgeDrawable = getOrCreateBadge(navigationItem.componentId.hashCode()).also {
                it.badgeGravity = BadgeDrawable.TOP_END
                val badgeTextColor = UiUtils.parseColor(
                    ThemeManager.processColor(
                        badge.color, context)
                )
                it.badgeTextColor = badgeTextColor
                val length = badge.length
                val badgeNumber = badge.label.toInt()
                if (badgeNumber != -1) {
                    it.number = badgeNumber
                }
                it.maxCharacterCount = length
            }
        }
    }

    /**
     * If any of the three colors is null, nothing changes, including visibility. The checked state
     * is listed first in the ColorStateList, so a checked item takes the selected color and every
     * other item takes the unselected one.
     */
    fun setBottomNavigationBarStyle(bg: String?, selected: String?, unselected: String?) {
        if (bg != null && selected != null && unselected != null) {
            this.setBackgroundColor(
                UiUtils.parseColor(
                    ThemeManager.processColor(bg, this.context)
                )
            )

            val colorUnselected = UiUtils.parseColor(
                ThemeManager.processColor(
                    unselected, this.context)
            )
            val colorSelected = UiUtils.parseColor(
                ThemeManager.processColor(
                    selected, this.context)
            )
            val colorStates = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)),
                intArrayOf(colorSelected, colorUnselected))

            this.itemIconTintList = colorStates
            this.setItemTextColor(colorStates)
            this.visibility = VISIBLE
        }
    }

    /**
     * Turns the numeric icon into its text form and renders it as a drawable at the size_icon_xl
     * dimension.
     */
    private fun getBottomNavigationMenuItemIcon(icon: Int): Drawable {
        val iconTextComponent = IconString.getTextResource(icon, context)
        return mUiUtils.convertTextIconToDrawable(
            context, iconTextComponent, R.dimen.size_icon_xl
        )
    }

    /**
     * Reads the result from the same command's "value" parameter after executeCommand, so the
     * settings component must write its answer back into that command.
     */
    private fun getBottomBarEnabledSetting(): Boolean? {
        val settingsComp = SettingsComp.getInstance()
        val command = Command.create("getKeyValue", HashMap())
        command.setParameter("key", "BottomBarEnabledSetting")
        settingsComp.executeCommand(command)
        val value = command.getParameter("value") as String?
        return value?.toBooleanStrictOrNull()
    }

    /**
     * Get items of the model
     */
    private fun onCommandGetItems(command: Command): Boolean {
        // Puts the list returned by mBottomNavItemList.items into the command's "value" parameter
        // for the caller.
        command.setParameter("value", mBottomNavItemList.items)
        return true
    }

    /**
     * Refresh the model list
     */
    private fun onCommandRefresh(command: Command): Boolean {
        // Binds again without checking mIsViewLoadedAtLeastOnce or the enabled setting, unlike
        // onEvent.
        mPresenter.bind(this, true)
        return true
    }

    /**
     * Insert an item into the navigation menu
     */
    private fun onCommandInsertItem(command: Command): Boolean {
        // insertAt arrives as a string. For example, "1" places the item second and shifts the
        // later items. A non-numeric value throws NumberFormatException, and an index past the
        // list size throws IndexOutOfBoundsException. If either parameter is missing, nothing
        // changes and the result is false.
        val navigationMenuItems = mBottomNavItemList.items as MutableList<NavigationItem>
        val insertAt = (command.getParameter("insertAt") as String?)?.toInt()
        val inItem = command.getParameter("item") as NavigationItem?
        if (inItem != null && insertAt != null) {
            navigationMenuItems.add(insertAt, inItem)
            updateBottomNavItemList(navigationMenuItems)
            setNavigationMenuItem()
            val data = mutableMapOf<String, Any?>()
            data["item"] = inItem
            data["insertAt"] = insertAt
            fireEvent(Event.createEvent("insertItem", this, data))
            return true
        } else {
            return false
        }

    }

    /**
     * Remove an item from the navigation menu
     */
    private fun onCommandRemoveItem(command: Command): Boolean {
        // Only the first item with a matching componentId is removed. The method returns right
        // after removal, so the forEach never continues over the list it just changed. If no item
        // matches, the result is false.
        val navigationMenuItems = mBottomNavItemList.items as MutableList<NavigationItem>
        val outComponentId = command.getParameter("componentId") as String?
        if (outComponentId != null) {
            navigationMenuItems.forEach {
                if (it.componentId == outComponentId) {
                    navigationMenuItems.remove(it)
                    updateBottomNavItemList(navigationMenuItems)
                    setNavigationMenuItem()
                    val data = mutableMapOf<String, Any?>()
                    data["componentId"] = outComponentId
                    fireEvent(Event.createEvent("removeItem", this, data))
                    return true
                }
            }
            return false
        } else {
            return false
        }
    }

    /**
     * Sets the enabled state of a navigation item at the specified index.
     */
    private fun onCommandSetEnabled(command: Command): Boolean {
        // "ID" is a list position, not a componentId or a menu id, and an out-of-range value
        // throws. toBoolean on a nullable string gives true only for "true" in any letter case, so
        // "TRUE" enables the item while "yes" or a missing value disables it.
        val childItemId = command.getParameter<Any>("ID") as Int
        val childItemEnable = (command.getParameter("value") as String?).toBoolean()
        val navigationMenuItems = mBottomNavItemList.items as MutableList<NavigationItem>
        val item = navigationMenuItems[childItemId]
        item.setEnabled(childItemEnable)
        navigationMenuItems[childItemId] = item
        updateBottomNavItemList(navigationMenuItems)
        setNavigationMenuItem()
        val data = mutableMapOf<String, Any?>()
        data["ID"] = childItemId
        data["setEnabled"] = childItemEnable
        fireEvent(Event.createEvent("setEnabled", this, data))

        return true
    }

    /**
     * Set the new highlight menu item
     */
    private fun onCommandSetHighlight(command: Command): Boolean {
        // Returns false for a null or empty id, or when that id is already selected. With no
        // current selection, findItem(0) is used for the old item. If the new id has no menu item,
        // the old item is still unchecked and true is returned, but selectedItem stays unchanged.
        val inComponentId = command.getParameter("componentId") as String?
        val outComponentId = mBottomNavItemList.selectedItem?.componentId
        if (!inComponentId.isNullOrEmpty() && outComponentId != inComponentId) {
            val inItem = menu.findItem(inComponentId.hashCode())
            val outItem = menu.findItem(outComponentId?.hashCode() ?: 0)
            if (outItem != null) {
                outItem.isChecked = false
            }
            if (inItem != null) {
                inItem.isChecked = true
                mBottomNavItemList.selectedItem = mBottomNavItemList.getItemById(inComponentId.hashCode())
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Set visibility of the bottom bar
     */
    private fun onCommandSetVisibility(command: Command): Boolean {
        // Only "gone" and "hidden" change the default, so "visible" or any other non-empty text
        // makes the bar VISIBLE.
        val visibility = command.getParameter("visibility") as String?
        if (!visibility.isNullOrEmpty()) {
            var bottomBarVisibility = VISIBLE
            when (visibility) {
                "gone" -> {
                    bottomBarVisibility = GONE
                }
                "hidden" -> {
                    bottomBarVisibility = INVISIBLE
                }
            }

            // An unchanged visibility returns true without firing onVisibilityChange.
            if (bottomBarVisibility == this.visibility) {
                return true
            }

            this.visibility = bottomBarVisibility

            val data = mutableMapOf<String, Any?>()
            data["visibility"] = visibility
            fireEvent(Event.createEvent("onVisibilityChange", this, data))
            return true
        } else {
            CommandUtils.sendDebugMessage(
                ConsoleMessagesFormats.INVALID_COMMAND_PARAMETERS(command.name),
                0,
                "${BottomNavBarView::class}"
            )
            return false
        }
    }

    /**
     * Update navigation bar items
     */
    private fun onCommandUpdate(command: Command): Boolean {
        // The "model" list replaces the current items and rebuilds the menu. The onUpdate event
        // carries the same list.
        val navigationMenuItems =
            command.getParameter("model") as List<NavigationItem>?
        if (navigationMenuItems != null) {
            updateBottomNavItemList(navigationMenuItems)

            setNavigationMenuItem()
            val data = mutableMapOf<String, Any?>()
            data["items"] = navigationMenuItems
            fireEvent(Event.createEvent("onUpdate", this, data))
            return true
        }
        return false
    }

    /**
     * Set presenter object
     */
    @VisibleForTesting
    fun setPresenter(presenter: BottomNavBarPresenter) {
        // Replaces the presenter created in initView; any binding done earlier stays with the old
        // presenter.
        mPresenter = presenter
    }

    /**
     * Set UiUtils object
     */
    @VisibleForTesting
    fun setUiUtils(utils: UiUtils) {
        mUiUtils = utils
    }

    companion object {
        /**
         * Prefix for the tap metric name. For example, componentId "orders" gives
         * "BottomNavBarTapped:orders".
         */
        private const val TAP_METRIC_PREFIX = "BottomNavBarTapped:"

        @JvmStatic
        fun create(componentId: String?, params: Map<String, Any>?, root: EventTargetInterface?): ComponentInterface<*>? {
            // Each parameter is checked with validateCreateParam against its expected class.
            // debugIntent is optional, while a missing url or context makes create return null.
            val url = params?.get("url")?.let {
                componentUtils.validateCreateParam<String>(it, String::class.java)
            }
            val context = params?.get("context")?.let {
                componentUtils.validateCreateParam<Context>(it, Context::class.java)
            }
            val debugIntent = params?.get("debugIntent")?.let {
                componentUtils.validateCreateParam<Intent>(it, Intent::class.java)
            }
            // Create the BottomNavBarView
            return if (context != null && url != null) {
                BottomNavBarView(context, null, url, debugIntent)
            } else {
                null
            }
        }

        private val componentUtils: ComponentUtils by lazy {
            ComponentUtils.getInstance()
        }
    }
}
