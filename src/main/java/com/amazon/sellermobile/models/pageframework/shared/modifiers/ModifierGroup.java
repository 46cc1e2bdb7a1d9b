/*
 * Base modifier group holding a title and a key. Jackson builds it, or the subtype named by the
 * type property, from modifierKey, and the title arrives later through its setter.
 */
package com.amazon.sellermobile.models.pageframework.shared.modifiers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(CheckboxModifierGroup.class), @JsonSubTypes.Type(RadioModifierGroup.class)})
public class ModifierGroup {
    private String title;
    private String modifierKey;

    @JsonCreator
    public ModifierGroup(@JsonProperty("modifierKey") String modifierKey) {
        // The title begins null. Subclass deepCopy methods set it again after this constructor
        // runs.
        this.setTitle(null);
        this.setModifierKey(modifierKey);
    }

    public ModifierGroup deepCopy() {
        return new ModifierGroup(this.title, this.modifierKey);
    }
}
