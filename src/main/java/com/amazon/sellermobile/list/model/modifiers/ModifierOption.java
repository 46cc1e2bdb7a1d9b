/*
 * One selectable option, a label and the value it sets. Jackson reads it as this class or, through
 * the type property, as the checkbox subclass.
 */
package com.amazon.sellermobile.list.model.modifiers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes(
        @JsonSubTypes.Type(CheckboxModifierOption.class)
)
public class ModifierOption {
    private String label;
    private String modifierValue;

    /**
     * Jackson needs this creator because the explicit constructor suppresses Lombok's no-argument
     * one, and any property missing from the JSON arrives as null.
     */
    @JsonCreator
    public ModifierOption(
            @JsonProperty("label") String label,
            @JsonProperty("modifierValue") String modifierValue
    ) {
        setLabel(label);
        setModifierValue(modifierValue);
    }
}
