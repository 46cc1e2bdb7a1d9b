/*
 * Page framework component that tags itself with the component type "TabComponent"; each
 * constructor only forwards to the matching superclass constructor and then calls init, and the
 * class has no JSON type annotation of its own.
 */
package com.amazon.sellermobile.models.pageframework.components.tab;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TabComponent extends PageFrameworkComponent {

    public TabComponent() {
        super();
        init();
    }

    public TabComponent(
        boolean bindable, String onUserEventId, String auiId, String visibilityFacet) {
        super(bindable, onUserEventId, auiId, visibilityFacet);
        init();
    }

    public TabComponent(boolean bindable, String onUserEventId, String auiId) {
        super(bindable, onUserEventId, auiId);
        init();
    }

    /**
     * Takes the same values as the four-argument overload above with onUserEventId and bindable
     * swapped, forwarding to the superclass constructor with that parameter order.
     */
    public TabComponent(
            String onUserEventId, boolean bindable, String auiId, String visibilityFacet) {
        super(onUserEventId, bindable, auiId, visibilityFacet);
        init();
    }

    public TabComponent(
            String onUserEventId, boolean bindable, String auiId) {
        super(onUserEventId, bindable, auiId);
        init();
    }

    /**
     * Called last by every constructor, so "TabComponent" is the final compType set during
     * construction.
     */
    private void init() {
        setCompType("TabComponent");
    }
}
