/*
 * Page-framework component whose constructors each pass through to the base component, then make
 * sure a layout object exists and set the type name HorizontalScrollTileComponent.
 */
package com.amazon.sellermobile.models.pageframework.components.tile;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.fasterxml.jackson.annotation.JsonCreator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class HorizontalScrollTileComponent extends PageFrameworkComponent {

    /**
     * Jackson builds instances here and fills properties afterwards, so JSON values can overwrite
     * what init sets.
     */
    @JsonCreator
    public HorizontalScrollTileComponent() {
        init();
    }

    public HorizontalScrollTileComponent(String name, boolean flag, String value) {
        super(name, flag, value);
        init();
    }

    public HorizontalScrollTileComponent(boolean flag, String name, String value) {
        super(flag, name, value);
        init();
    }

    private void init() {
        // Keeps any layout already present and creates an empty one only when it is null.
        setLayout(getLayout() != null ? getLayout() : new ComponentLayout());
        setCompType("HorizontalScrollTileComponent");
    }
}
