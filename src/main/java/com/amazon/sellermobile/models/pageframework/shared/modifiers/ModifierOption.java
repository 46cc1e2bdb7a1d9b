/*
 * A label paired with the value it applies. deepCopy builds a new option with the same two
 * strings, and the type property lets Jackson read a CheckboxModifierOption in its place.
 */
package com.amazon.sellermobile.models.pageframework.shared.modifiers;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(@JsonSubTypes.Type(CheckboxModifierOption.class))
public class ModifierOption {
    private String label;
    private String modifierValue;

    public ModifierOption deepCopy() {
        return new ModifierOption(this.label, this.modifierValue);
    }
}
