/*
 * A modifier group whose options are checkbox options. Its deep copy copies each option one by
 * one, so checked states can change on a copy without touching the original.
 */
package com.amazon.sellermobile.models.pageframework.shared.modifiers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class CheckboxModifierGroup extends ModifierGroup {
    /**
     * Starts empty rather than null. If it is set to null, deepCopy leaves the copy with its own
     * empty list.
     */
    private List<CheckboxModifierOption> checkboxOptions = new ArrayList<>();

    @JsonCreator
    public CheckboxModifierGroup(@JsonProperty("modifierKey") String modifierKey) {
        super(modifierKey);
    }

    @Override
    public CheckboxModifierGroup deepCopy() {
        CheckboxModifierGroup copy = new CheckboxModifierGroup(getModifierKey());
        if (this.checkboxOptions != null) {
            List<CheckboxModifierOption> copiedOptions = new ArrayList<>();
            for (CheckboxModifierOption option : checkboxOptions) {
                copiedOptions.add(option.deepCopy());
            }
            copy.setCheckboxOptions(copiedOptions);
        }

        // The constructor takes only the key, so the title has to be carried over here or the copy
        // would have none.
        copy.setTitle(this.getTitle());

        return copy;
    }
}
