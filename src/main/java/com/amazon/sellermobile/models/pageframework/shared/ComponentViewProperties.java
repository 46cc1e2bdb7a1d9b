/*
 * Container properties with an added text color, written by Jackson with a "type" property naming
 * the class. Equality and toString also cover the inherited fields.
 */
package com.amazon.sellermobile.models.pageframework.shared;

import com.amazon.sellermobile.models.pageframework.shared.compound.containers.ContainerProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ComponentViewProperties extends ContainerProperties {
    private String textColor;

    public ComponentViewProperties() {
        super();
    }

    /**
     * The background color comes first, then the text color. The Lombok all-args constructor
     * covers only fields declared here, so it takes textColor alone.
     */
    public ComponentViewProperties(String backgroundColor, String textColor) {
        this.setTextColor(textColor);
        this.setBackgroundColor(backgroundColor);
    }
}
