/*
 * A modifier option that also records whether its checkbox is ticked. The deep copy rebuilds the
 * label and value through the constructor and then copies the flag.
 */
package com.amazon.sellermobile.models.pageframework.shared.modifiers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class CheckboxModifierOption extends ModifierOption {
    /**
     * Lombok drops the is prefix for a boolean field, giving isChecked() and setChecked(), so
     * Jackson reads and writes it as checked.
     */
    private boolean isChecked;

    @JsonCreator
    public CheckboxModifierOption(@JsonProperty("label") String label, @JsonProperty("modifierValue") String modifierValue) {
        super(label, modifierValue);
    }

    @Override
    public CheckboxModifierOption deepCopy() {
        CheckboxModifierOption copy = new CheckboxModifierOption(getLabel(), getModifierValue());
        copy.setChecked(this.isChecked);

        return copy;
    }
}
