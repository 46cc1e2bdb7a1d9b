/*
 * Page-framework text component whose constructors each pass through to the base component and
 * then tag it with the type name TextComponent.
 */
package com.amazon.sellermobile.models.pageframework.components.text;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class TextComponent extends PageFrameworkComponent {

    public TextComponent() {
        init();
    }

    public TextComponent(String name, boolean flag, String value) {
        super(name, flag, value);
        init();
    }

    public TextComponent(boolean flag, String name, String value) {
        super(flag, name, value);
        init();
    }

    /**
     * Runs after the super constructor, so this type name replaces any the base set.
     */
    private void init() {
        setCompType("TextComponent");
    }
}
