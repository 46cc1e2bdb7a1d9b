/*
 * Option inside a selection, built on the compound component, with a selected flag and the
 * component type "SelectionOption" set at construction; Jackson skips unknown JSON fields when
 * reading it and writes a "type" property naming it.
 */
package com.amazon.sellermobile.models.pageframework.components.selection;

import static com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY;
import static com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME;

import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = NAME, include = PROPERTY, property = "type")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectionOption extends CompoundComponent {

    /**
     * Boxed and starting false, so it is null only after an explicit null is set or read from
     * JSON; Lombok names its accessors getIsSelected and setIsSelected.
     */
    private Boolean isSelected = false;

    public SelectionOption() {
        super();
        init();
    }

    public void init() {
        setCompType("SelectionOption");
    }

}
