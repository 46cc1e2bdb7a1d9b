/*
 * Plain data for one tab: its label, an integer icon, whether it is selected, and properties for
 * events; it extends no component class and sets no component type.
 */
package com.amazon.sellermobile.models.pageframework.components.tab;

import static com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY;
import static com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonTypeInfo(use = NAME, include = PROPERTY, property = "type")
public class Tab {
    private String label;
    private int icon;
    private boolean selected;
    private Map<String, Object> eventProperties;

    public Tab(
            final String label,
            final int icon,
            final boolean selected,
            final Map<String, Object> eventProperties) {
        this.label = label;
        this.icon = icon;
        this.selected = selected;
        // The map is stored as passed, not copied, so later changes the caller makes to it show
        // through this tab.
        this.eventProperties = eventProperties;
    }
}
