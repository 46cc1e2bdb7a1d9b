package com.amazon.sellermobile.models.pageframework.components.list;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ListComponent extends PageFrameworkComponent {

    /**
     * Treat this component as a legacy component.
     */
    private boolean supportLegacyServer;

    /**
     * Constructs an instance of {@link ListComponent}.
     */
    public ListComponent() {
        init();
    }

    /**
     * Constructs an instance of {@link ListComponent}.
     *
     * @param listType  list component type
     * @param minimized is the component minimized
     * @param compId    component id
     */
    public ListComponent(final String listType, final boolean minimized, final String compId) {
        // listType is passed to super, but init then sets the component type to "ListComponent".
        super(listType, minimized, compId);
        init();
    }

    /**
     * Constructs an instance of {@link ListComponent}.
     *
     * @param minimized is the component minimized
     * @param listType  list component type
     * @param compId    component id
     */
    public ListComponent(final boolean minimized, final String listType, final String compId) {
        super(minimized, listType, compId);
        init();
    }

    /**
     * Initializes component type
     */
    private void init() {
        // This runs last in every constructor, so the component type is always "ListComponent"
        // whatever the arguments. Renaming the class changes this value.
        setCompType(ListComponent.class.getSimpleName());
    }
}
