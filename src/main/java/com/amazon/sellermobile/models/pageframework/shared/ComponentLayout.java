/*
 * Holds a component's width and height strings plus four-sided margins and padding. Jackson reads
 * and writes it with a "type" property naming the class. The string-based setters replace the
 * whole margin or padding object.
 */
package com.amazon.sellermobile.models.pageframework.shared;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
@AllArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ComponentLayout {
    public static final String FILL = "fill";
    public static final String WRAP = "wrap";

    private String width;
    private String height;
    private ComponentMargins margins = new ComponentMargins();
    private ComponentPadding padding = new ComponentPadding();

    /**
     * The field initializers run first, so margins and padding start as "0dp" on every side.
     */
    public ComponentLayout() {
        this.width = FILL;
        this.height = WRAP;
    }

    /**
     * This passes null margins and padding to the all-args constructor, which overwrites the field
     * defaults, so both fields end up null.
     */
    public ComponentLayout(String widthIn, String heightIn) {
        this(widthIn, heightIn, null, null);
    }

    public ComponentLayout(String widthIn, String heightIn, ComponentMargins marginsIn) {
        this(widthIn, heightIn, marginsIn, null);
    }

    public void setMargins(String top, String right, String bottom, String left) {
        this.setMargins(new ComponentMargins(top, right, bottom, left));
    }

    public void setPadding(String top, String right, String bottom, String left) {
        this.setPadding(new ComponentPadding(top, right, bottom, left));
    }
}
