/*
 * Describes a page framework toolbar component. Each constructor first delegates to the matching
 * superclass constructor and then calls init. That order means the component type always ends up
 * as "ToolBarComponent", whatever the superclass constructor assigned. The Jackson annotation
 * writes the logical type name into a "type" property during serialization.
 */
package com.amazon.sellermobile.models.pageframework.components.toolbar;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Data class for PageFramework ToolBarComponent
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class ToolBarComponent extends PageFrameworkComponent {

    /**
     * Jackson needs this no-argument path to build an instance before setting properties. It still
     * tags the component type.
     */
    public ToolBarComponent(){
        init();
    }

    public ToolBarComponent(boolean flag, String first, String second) {
        super(flag, first, second);
        init();
    }

    public ToolBarComponent(boolean flag, String first, String second, String third) {
        super(flag, first, second, third);
        init();
    }

    public ToolBarComponent(String first, boolean flag, String second) {
        super(first, flag, second);
        init();
    }

    public ToolBarComponent(String first, boolean flag, String second, String third) {
        super(first, flag, second, third);
        init();
    }

    /**
     * This is private and runs only from the constructors, so every instance starts with the same
     * component type label.
     */
    private void init(){
        setCompType("ToolBarComponent");
    }
}
