/*
 * Button control: a TapActionItem whose component type both constructors fix to "Button". The
 * second constructor passes label, icon, enabled state, commands and event properties to the
 * parent first.
 */
package com.amazon.sellermobile.models.pageframework.shared.controls;

import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class Button extends TapActionItem {

    public Button() {
        init();
    }

    public Button(String label, int icon, boolean enabled, List<CommandEntry> commands,
            Map<String, Object> eventProperties) {
        super(label, icon, enabled, commands, eventProperties);
        // init runs after super, so "Button" overrides any compType the parent constructors set.
        init();
    }

    public void init() {
        setCompType("Button");
    }
}
