/*
 * Marks a page-framework component as a pager by setting its component type when it is built, and
 * serializes with a type name under a "type" property.
 */
package com.amazon.sellermobile.models.pageframework.components.pager;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@ToString(callSuper = true)
public class PagerComponent extends PageFrameworkComponent {
    /**
     * init runs here, so each instance carries its type string before any setter or serializer
     * touches it.
     */
    public PagerComponent() {
        init();
    }

    private void init() {
        setCompType("PagerComponent");
    }
}
