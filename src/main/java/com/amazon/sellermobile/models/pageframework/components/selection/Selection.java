/*
 * Page framework component that marks itself with the component type "Selection" and otherwise
 * keeps the superclass state; Jackson adds a "type" property holding the type name so a reader can
 * pick this subclass.
 */
package com.amazon.sellermobile.models.pageframework.components.selection;

import static com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY;
import static com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = NAME, include = PROPERTY, property = "type")
public class Selection extends PageFrameworkComponent {

    public Selection() {
        super();
        init();
    }

    public Selection(boolean bindable, String onUserEventId, String auiId) {
        super(bindable, onUserEventId, auiId);
        init();
    }

    /**
     * Both constructors call this after the superclass constructor, so "Selection" is the final
     * compType written during construction.
     */
    private void init() {
        setCompType("Selection");
    }
}
