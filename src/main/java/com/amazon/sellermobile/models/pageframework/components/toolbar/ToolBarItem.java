/*
 * Models a tappable toolbar entry. It reuses the label, value, flag, commands and properties that
 * it passes up to its parent tap-action item. Both constructors finish by tagging the component
 * type as "Button", so toolbar items are rendered as buttons.
 */
package com.amazon.sellermobile.models.pageframework.components.toolbar;

import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Data class for a PageFramework ToolBarItem
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ToolBarItem extends TapActionItem {

    public ToolBarItem() {
        init();
    }

    public ToolBarItem(String label, int value, boolean flag, List<CommandEntry> commands,
            Map<String, Object> properties) {
        super(label, value, flag, commands, properties);
        init();
    }

    /**
     * This method is public, so callers can invoke it again to restore the "Button" type after it
     * has been changed through a setter.
     */
    public void init() {
        this.setCompType("Button");
    }
}
