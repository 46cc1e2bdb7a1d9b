/*
 * Base for groups of modifier options identified by modifierKey. Jackson writes a type name
 * property and reads it back to choose the checkbox or radio subclass registered below.
 */
package com.amazon.sellermobile.list.model.modifiers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonSubTypes({
        // With no explicit names, subtypes are registered under Jackson's default, the unqualified
        // class name, so the type property holds values such as CheckboxModifierGroup.
        @JsonSubTypes.Type(CheckboxModifierGroup.class),
        @JsonSubTypes.Type(RadioModifierGroup.class)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class ModifierGroup {
    private String title;
    private String modifierKey;

    @JsonCreator
    public ModifierGroup(
            @JsonProperty("modifierKey")
                    String modifierKey
    ) {
        setModifierKey(modifierKey);
    }
}
