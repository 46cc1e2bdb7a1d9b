/*
 * Page-framework component for images; each constructor first lets the parent constructor run with
 * the given arguments, then calls init, which sets the component type to this class's simple name.
 */
package com.amazon.sellermobile.models.pageframework.components.image;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ImageComponent extends PageFrameworkComponent {

    public ImageComponent() {
        init();
    }

    public ImageComponent(final String compType, final boolean equalDimensions, final String id) {
        super(compType, equalDimensions, id);
        init();
    }

    public ImageComponent(final boolean equalDimensions, final String compType, final String id) {
        super(equalDimensions, compType, id);
        init();
    }

    /**
     * Initializes component type
     */
    private void init() {
        // getSimpleName yields "ImageComponent", so the type stored here is that name rather than
        // the compType argument passed to the parent.
        setCompType(ImageComponent.class.getSimpleName());
    }
}
