/*
 * Marks a page framework component as a web component by setting its component type to
 * "WebComponent" when constructed.
 */
package com.amazon.sellermobile.models.pageframework.components.web;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class WebComponent extends PageFrameworkComponent {
    public WebComponent() { init(); }
    private void init() {
        setCompType("WebComponent");
    }
}
