/*
 * Keeps the bottom bar's navigation items plus an index from each item's componentId hashCode to
 * the item, so an integer id can be mapped back to its item. The constructor and update fill that
 * index, and onClick records the chosen item and runs its commands through ComponentUtils.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.NavigationItem
import com.amazon.sellermobile.models.pageframework.shared.CommandScript

internal class BottomNavItemList(items: List<NavigationItem>) {
    var items: List<NavigationItem>
    /**
     * Keys are componentId.hashCode(); two items whose ids share a hash keep only the later one,
     * since put overwrites.
     */
    private var mIdToItem: HashMap<Int, NavigationItem> = HashMap()
    var selectedItem: NavigationItem? = null

    private var mComponentUtils: ComponentUtils = ComponentUtils.getInstance()

    init {
        // Copied into a new ArrayList here, whereas update stores the given list as is.
        this.items = ArrayList(items)
        for (navigationItem in items) {
            mIdToItem.put(navigationItem.componentId.hashCode(), navigationItem)
        }
    }

    /**
     * Expects the hashCode of a componentId; unknown ids give null.
     */
    fun getItemById(id: Int): NavigationItem? {
        return mIdToItem[id]
    }

    fun onClick(item: NavigationItem) {
        this.selectedItem = item
        val commandScriptList = item.commands
        // commands must be non-null; selectedItem is already set before this point.
        for (commandEntry in commandScriptList!!) {
            if (commandEntry != null) {
                val targetComponent =
                    mComponentUtils.resolveComponentByPath(
                        commandEntry.destination, null
                    )

                // Entries whose destination resolves to no component are skipped.
                if (targetComponent != null) {
                    if (commandEntry is CommandScript) {
                        mComponentUtils.executeCommandScript(
                            commandEntry, targetComponent,
                            null, null
                        )
                    } else {
                        mComponentUtils.executeCommandForEntry(
                            commandEntry,
                            targetComponent
                        )
                    }
                }
            }
        }
    }

    fun setComponentUtils(componentUtils: ComponentUtils) {
        mComponentUtils = componentUtils
    }

    fun setMIdToItem(map: HashMap<Int, NavigationItem>) {
        mIdToItem = map
    }

    fun update(items: List<NavigationItem>) {
        this.items = items
        // Clearing first drops ids of items no longer in the list.
        mIdToItem.clear()
        for (navigationItem in this.items) {
            mIdToItem.put(navigationItem.componentId.hashCode(), navigationItem)
        }
    }
}
