/*
 * Response model for a tab component, holding its tabs and the index of the tab selected at first,
 * plus the shared response fields.
 */
package com.amazon.sellermobile.models.pageframework.components.tab.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.tab.Tab;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TabComponentResponse extends PageFrameworkComponentResponse {

    /**
     * Defaults to 0, the first tab.
     */
    private int defaultSelectedIndex;

    private List<Tab> tabs = new ArrayList<>();

    public TabComponentResponse(List<Tab> tabs) {
        setTabs(tabs);
    }

    /**
     * Copies the input, so later edits to the caller's list don't show here; null or empty input
     * gives a fresh empty list.
     */
    public void setTabs(List<Tab> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            this.tabs = new ArrayList<>();
        } else {
            this.tabs = new ArrayList<>(tabs);
        }
    }

    public void addTab(Tab tab) {
        // A null tab is dropped without error.
        if (tab != null && tabs != null) {
            tabs.add(tab);
        }
    }
}
