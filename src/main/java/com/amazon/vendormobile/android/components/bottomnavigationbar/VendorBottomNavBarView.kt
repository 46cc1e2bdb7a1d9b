/*
 * Shows a bottom navigation bar that also acts as a command-driven component under the shared UI
 * core component. It starts hidden until the home page layout reports Page:Complete. It then binds
 * its presenter, which fills the item list, applies colours (making the bar visible) and rebuilds
 * the menu. Commands arrive through runCommand and return true or false, while changes and taps
 * are announced with fireEvent. Menu item ids are component id hash codes, and the selected id is
 * kept on mVendorBottomNavItemList.
 */
package com.amazon.vendormobile.android.components.bottomnavigationbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.util.AttributeSet
import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.android.components.ui.uicorecomp.UICoreComp
import com.amazon.mosaic.android.components.utils.ThemeManager
import com.amazon.mosaic.android.components.utils.UiUtils
import com.amazon.mosaic.common.lib.component.Command
import com.amazon.mosaic.common.lib.component.CommandRunner
import com.amazon.mosaic.common.lib.component.ComponentDelegate
import com.amazon.mosaic.common.lib.component.ComponentInterface
import com.amazon.mosaic.common.lib.component.Event
import com.amazon.mosaic.common.lib.component.EventSubscriber
import com.amazon.mosaic.common.lib.component.EventTarget
import com.amazon.mosaic.common.lib.metrics.BasicMetric
import com.amazon.mosaic.common.utils.text.IconString
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.NavigationItem
import com.amazon.vendormobile.android.R
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView

class VendorBottomNavBarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    private val delegate: ComponentDelegate<String> =
        ComponentDelegate(
            "BottomNavigationBarComponent"
        )
) : BottomNavigationView(context, attributeSet), CommandRunner, EventSubscriber,
    ComponentInterface<String> by delegate {
    /**
     * Lazy, so the factory is first reached from initView during construction.
     */
    private val compFactory by lazy { ComponentFactory.getInstance() }
    private val metricLogger by lazy { compFactory.metricLogger }
    private val uiCoreComp by lazy { compFactory.create("SMPUICoreComp", null, null) as UICoreComp }

    private var mUiUtils: UiUtils = UiUtils.getInstance()
    private var eventTarget: EventTarget? = null
    /**
     * Last visibility string applied by a setVisibility command. It starts as "visible" even
     * though initView hides the view, so a first "visible" command counts as no change.
     */
    private var visibility: String = "visible"
    private lateinit var mPresenter: VendorBottomNavBarPresenter
    private lateinit var mVendorBottomNavItemList: VendorBottomNavItemList

    /**
     * initView runs first, so the presenter and item list exist before the delegate is wired and
     * commands can arrive.
     */
    init {
        initView()
        delegate.setTargetParent(uiCoreComp)
        delegate.delegatingComp = this
        delegate.supportedCommands.add("setVisibility")
        delegate.supportedCommands.add("update")
        delegate.supportedCommands.add("setHighlight")
        delegate.supportedCommands.add("getItems")
    }

    private fun initView() {
        // Hidden until setBottomNavigationBarStyle receives all three colours.
        setVisibility(GONE)
        eventTarget = EventTarget.create(uiCoreComp)
        uiCoreComp.addEventSubscriber(this, "Page:Complete")
        mVendorBottomNavItemList = VendorBottomNavItemList(ArrayList())
        mPresenter = VendorBottomNavBarPresenter(
            this, VendorBottomNavBarDataSource()
        )
    }

    private fun onCommandGetItems(command: Command): Boolean {
        command.setParameter("value", mVendorBottomNavItemList.items)
        return true
    }

    private fun onCommandSetHighlight(command: Command): Boolean {
        val componentID = command.getParameter("componentId") as String?
        val currentItemId = mVendorBottomNavItemList.selectedItemId
        // Compares hash codes because setNavigationMenuItem builds menu ids from them; a null id
        // or the already selected item returns false.
        if (componentID == null || currentItemId == componentID.hashCode()) return false
        val selectedItemId = menu.findItem(componentID.hashCode())
        val currentSelectedItem = menu.findItem(currentItemId)
        // The current item is unchecked first, and selectedItemId moves only when the new id is
        // found in the menu.
        currentSelectedItem?.isChecked = false
        selectedItemId?.run {
            isChecked = true
            mVendorBottomNavItemList.selectedItemId = componentID.hashCode()
        }
        return true
    }

    private fun onCommandSetVisibility(command: Command): Boolean {
        val componentVisibility = command.getParameter("visibility") as String?
        if (componentVisibility != null && visibility != componentVisibility) {
            visibility = componentVisibility
            var visibilityFlag: Int = VISIBLE
            if ("gone" == componentVisibility) {
                visibilityFlag = GONE
            } else if ("hidden" == componentVisibility) {
                visibilityFlag = INVISIBLE
            }
            setVisibility(visibilityFlag)
            val properties = mutableMapOf<String, Any>()
            properties["visibility"] = componentVisibility
            val event = Event.createEvent("onVisibilityChange", this@VendorBottomNavBarView, properties)
            fireEvent(event)
            return true
        }
        return false
    }

    private fun onCommandUpdate(command: Command): Boolean {
        // The cast checks only that the parameter is a List; its elements are assumed to be
        // NavigationItem.
        val commandParameter = command.getParameter("items") as List<NavigationItem>?

        if (commandParameter != null) {
            // Refills the list, then rebuilds the menu; colours and visibility are left as they
            // are.
            updateVendorBottomNavItemList(commandParameter)
            setNavigationMenuItem()
            val properties = mutableMapOf<String, Any>()
            properties["items"] = commandParameter
            val event = Event.createEvent("onUpdate", this@VendorBottomNavBarView, properties)
            fireEvent(event)
            return true
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops Page:Complete delivery and disposes the data subscription, so nothing updates a
        // detached view.
        uiCoreComp.removeEventSubscriber(this)
        mPresenter.unBind()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onEvent(event: Event?) {
        // Only Page:Complete events whose componentId is HomePageLayout trigger a bind with
        // refresh, which subscribes if needed and asks the data source for fresh data.
        if (event != null && event.name == "Page:Complete"
            && (event.getProperty("componentId") as String?) == HOME_PAGE_ID
        ) {
            mPresenter.bind(this, true)
        }
    }

    override fun runCommand(command: Command): Boolean {
        // Each handler returns whether it acted; unknown command names return false.
        return when (command.name) {
            "setVisibility" -> onCommandSetVisibility(command)
            "update" -> onCommandUpdate(command)
            "setHighlight" -> onCommandSetHighlight(command)
            "getItems" -> onCommandGetItems(command)
            else -> false
        }
    }

    fun setBottomNavigationBarStyle(
        bgColor: String?,
        activeItemColor: String?,
        inactiveItemColor: String?
    ) {
        // If any colour is missing, nothing is applied and the bar keeps its current visibility.
        if (bgColor == null || activeItemColor == null || inactiveItemColor == null) {
            return
        }
        setBackgroundColor(UiUtils.parseColor(ThemeManager.processColor(bgColor, context)))

        val inactiveItemColorValue = UiUtils.parseColor(
            ThemeManager.processColor(
                inactiveItemColor,
                context
            )
        )
        val activeItemColorValue = UiUtils.parseColor(
            ThemeManager.processColor(
                activeItemColor,
                context
            )
        )
        // The first matching state wins: checked items get the active colour and all others the
        // inactive one. The same list tints both icons and labels.
        val iconTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(activeItemColorValue, inactiveItemColorValue)
        )
        itemIconTintList = iconTintList
        itemTextColor = iconTintList
        setVisibility(VISIBLE)
    }

    fun setNavigationMenuItem() {
        // Cleared first so each call rebuilds the menu from the current list without duplicating
        // items.
        menu.clear()
        mVendorBottomNavItemList.items.forEach {
            val iconResId = IconString.getTextResource(it.icon, context)
            val icon = mUiUtils.convertTextIconToDrawable(
                context, iconResId, R.dimen.size_icon_xl
            )
            // Menu item ids are the hash codes of the component ids
            val menuItem = menu.add(0, it.componentId.hashCode(), 0, it.label)
            menuItem.icon = icon

            it.badge?.run {
                // The badge is keyed by the same hash-code id as its menu item.
                getOrCreateBadge(it.componentId.hashCode()).apply {
                    badgeGravity = BadgeDrawable.TOP_END
                    badgeTextColor = UiUtils.parseColor(ThemeManager.processColor(this@run.color, context))
                    val maxCharacter = this@run.length
                    val label = this@run.label.toInt()
                    // A label of -1 leaves the badge without a number; the badge length sets
                    // maxCharacterCount.
                    if (label != -1) {
                        number = label
                    }
                    maxCharacterCount = maxCharacter
                }
            }
        }

        // Tap handling resolves the tapped menu id back to its item and records the selection. It
        // logs a count of 1 under BottomNavBarTapped: plus the component id, then fires
        // tabSelected with that id. Returning true lets the view show the item as selected.
        setOnNavigationItemSelectedListener {
            mVendorBottomNavItemList.let { bottomNavigationItemList ->
                val bottomNavItem = bottomNavigationItemList.getItemById(it.itemId)
                bottomNavItem?.let { menuItem ->
                    bottomNavigationItemList.onClick(menuItem)
                    bottomNavigationItemList.selectedItemId = it.itemId
                }
                val properties = mutableMapOf<String, Any>()
                val componentId = bottomNavItem!!.componentId
                properties["componentId"] = componentId
                metricLogger.record(BasicMetric(TAP_METRIC_PREFIX + bottomNavItem.componentId, 1))
                val event = Event.createEvent(
                    "tabSelected",
                    this@VendorBottomNavBarView,
                    properties
                )
                fireEvent(event)
                true
            }
        }
    }

    /**
     * Replaces the presenter created in initView, which onEvent and onDetachedFromWindow then use.
     */
    fun setPresenter(presenter: VendorBottomNavBarPresenter) {
        mPresenter = presenter
    }

    /**
     * Replaces the UiUtils that setNavigationMenuItem uses to turn icon text into drawables.
     */
    fun setUiUtils(utils: UiUtils) {
        mUiUtils = utils
    }

    /**
     * Called by the presenter and onCommandUpdate; only the list changes, and
     * setNavigationMenuItem rebuilds the menu separately.
     */
    fun updateVendorBottomNavItemList(itemList: List<NavigationItem>) {
        mVendorBottomNavItemList.update(itemList)
    }

    companion object {
        /**
         * The componentId that Page:Complete must carry for onEvent to load the bar.
         */
        private const val HOME_PAGE_ID = "HomePageLayout"
        private const val TAP_METRIC_PREFIX = "BottomNavBarTapped:"
    }
}
