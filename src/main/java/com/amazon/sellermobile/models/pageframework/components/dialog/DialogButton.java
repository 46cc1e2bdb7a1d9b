/*
 * A tap action item whose component type is set to "Button". Both constructors run init: the
 * no-arg one for an empty button, and the other one after passing the label, style, enabled flag,
 * command list and params to the superclass.
 */
package com.amazon.sellermobile.models.pageframework.components.dialog;

import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class DialogButton extends TapActionItem {

    public DialogButton() {
        init();
    }

    public DialogButton(String label, int style, boolean enabled, List<CommandEntry> commandList,
            Map<String, Object> params) {
        super(label, style, enabled, commandList, params);
        // Runs after super(...) so "Button" replaces whatever compType the superclass constructor
        // may have set.
        init();
    }

    public void init() {
        setCompType("Button");
    }
}
