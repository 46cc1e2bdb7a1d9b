/*
 * Response payload holding the ordered toolbar items shown in a toolbar. Items are appended
 * through addItem or supplied whole through the all-arguments constructor or the setter. Jackson
 * records the type name in a "type" property.
 */
package com.amazon.sellermobile.models.pageframework.components.toolbar.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarItem;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Data class for PageFramework ToolBarComponentResponse
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ToolBarComponentResponse extends PageFrameworkComponentResponse {
    /**
     * Defaults to an empty list so that addItem works straight after no-argument construction.
     */
    private List<ToolBarItem> toolBarItems = new ArrayList<>();

    /**
     * Adds a ToolBarItem to the ToolBarItems list
     *
     * @param item The new item to add
     */
    public void addItem(ToolBarItem item) {
        // A null item is dropped silently. If the list was replaced with null, the add is skipped
        // rather than throwing. Duplicate items are kept, and they appear in insertion order.
        if(item != null && toolBarItems != null) {
            toolBarItems.add(item);
        }
    }
}
