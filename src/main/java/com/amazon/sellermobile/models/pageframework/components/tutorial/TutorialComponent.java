/*
 * Describes a tutorial page component. Every constructor delegates to its superclass counterpart
 * and then forces the presentation mode to "MODAL" and the component type to "TutorialComponent".
 */
package com.amazon.sellermobile.models.pageframework.components.tutorial;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Data class for the Tutorial component
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class TutorialComponent extends PageFrameworkComponent {

    public TutorialComponent() {
        init();
    }

    public TutorialComponent(String first, boolean flag, String second) {
        super(first, flag, second);
        init();
    }

    public TutorialComponent(boolean flag, String first, String second) {
        super(flag, first, second);
        init();
    }

    /**
     * This runs after the superclass constructor, so these two values override anything the
     * superclass assigned.
     */
    private void init() {
        setPresentationMode("MODAL");
        setCompType("TutorialComponent");
    }
}
