/*
 * Base model for tappable menu items, adding a label, a numeric icon, a command list and free-form
 * event properties to BaseInputCtl. Jackson writes a "type" name property and, when reading,
 * matches that name against the JsonSubTypes list to build the right class. Button and other
 * subclasses reach these fields through the five-argument constructor.
 */
package com.amazon.sellermobile.models.pageframework.shared.controls;

import com.amazon.sellermobile.models.pageframework.components.dialog.DialogButton;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarItem;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.fields.BaseInputCtl;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Generic base class to use for menu items that might live inline with
 * content, or even as part of toolbar or popup menus.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@AllArgsConstructor
@JsonSubTypes({
        @JsonSubTypes.Type(value = Button.class),
        @JsonSubTypes.Type(value = Switch.class),
        @JsonSubTypes.Type(value = ToolBarItem.class),
        @JsonSubTypes.Type(value = DialogButton.class)
})
public class TapActionItem extends BaseInputCtl {

    private String label;
    private int icon;

    private List<CommandEntry> commands;

    // Generic event properties
    private Map<String, Object> eventProperties;

    // Needed because the explicit constructors suppress the default one; Jackson and Button's
    // no-arg constructor rely on it.
    public TapActionItem() {
        super();
    }

    // Unlike the Lombok all-args constructor, which takes only this class's four fields, this one
    // also sets the inherited enabled flag through setEnabled.
    public TapActionItem(String label, int icon, boolean enabled,
            List<CommandEntry> commands, Map<String, Object> eventProperties) {
        super();
        setLabel(label);
        setIcon(icon);
        setEnabled(enabled);
        setCommands(commands);
        setEventProperties(eventProperties);
    }
}
