/*
 * Holds the bottom navigation bar's items, indexed by the hash code of each item's componentId so
 * they can be fetched by an Int id. A click records that hash as the selected id and runs the
 * item's commands against the component each command's destination resolves to, through a
 * ComponentUtils that a setter can replace. update swaps in new items and rebuilds the index.
 */
package com.amazon.vendormobile.android.components.bottomnavigationbar

import com.amazon.mosaic.android.components.base.lib.ComponentUtils
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.NavigationItem
import com.amazon.sellermobile.models.pageframework.shared.CommandScript

import java.util.ArrayList
import java.util.HashMap

/**
 * List class to store Navigation Items in the Bottom Navigation Bar
 */
class VendorBottomNavItemList(items: List<NavigationItem>){
    /**
     * Stays 0 until the first click.
     */
    var selectedItemId = 0
    var items: List<NavigationItem>
    private var mComponentUtils: ComponentUtils
    /**
     * Items whose componentId hashes collide share a key, so the later item wins.
     */
    private val mIdToItem = HashMap<Int, NavigationItem>()

    init {
        mComponentUtils = ComponentUtils.getInstance()
        this.items = ArrayList(items)
        for (item in items) {
            mIdToItem[item.componentId.hashCode()] = item
        }
    }

    fun getItemById(id: Int): NavigationItem? {
        // Returns null for any id with no item.
        return if (mIdToItem.containsKey(id)) {
            mIdToItem[id]
        } else null
    }

    fun onClick(item: NavigationItem) {
        selectedItemId = item.componentId.hashCode()
        for (command in item.commands) {
            if (command == null) {
                continue
            }
            // Commands whose destination resolves to nothing are skipped without error.
            val targetComponent = mComponentUtils.resolveComponentByPath(command.destination, null)
            if (targetComponent != null) {
                if (command is CommandScript) {
                    mComponentUtils.executeCommandScript(
                        command as CommandScript?, targetComponent,
                        null, null
                    )
                } else {
                    mComponentUtils.executeCommandForEntry(command, targetComponent)
                }
            }
        }
    }

    fun setComponentUtils(componentUtils: ComponentUtils) {
        mComponentUtils = componentUtils
    }

    fun update(items: List<NavigationItem>) {
        this.items = items
        // Clearing first means ids of items missing from the new list stop resolving.
        mIdToItem.clear()
        for (item in this.items) {
            mIdToItem[item.componentId.hashCode()] = item
        }
    }
}
