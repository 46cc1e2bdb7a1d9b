/*
 * A modifier group holding plain options and a single selected position. Its deep copy copies
 * every option in order, along with the selection.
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
public class RadioModifierGroup extends ModifierGroup {
    public static final int INVALID_INDEX = -1;
    private List<ModifierOption> radioOptions = new ArrayList<>();
    /**
     * Starts at INVALID_INDEX (-1) until something sets it.
     */
    private int selected = INVALID_INDEX;

    @JsonCreator
    public RadioModifierGroup(@JsonProperty("modifierKey") String modifierKey) {
        super(modifierKey);
    }

    @Override
    public RadioModifierGroup deepCopy() {
        RadioModifierGroup copy = new RadioModifierGroup(getModifierKey());
        if (this.radioOptions != null) {
            List<ModifierOption> copiedOptions = new ArrayList<>();
            for (ModifierOption option : radioOptions) {
                // Each option copies through its own deepCopy, so a CheckboxModifierOption in this
                // list stays one in the copy.
                copiedOptions.add(option.deepCopy());
            }
            copy.setRadioOptions(copiedOptions);
        }

        // The options are copied in the same order, so the same selected number, for example 2,
        // points at the matching option in the copy.
        copy.setSelected(this.selected);
        copy.setTitle(this.getTitle());

        return copy;
    }
}
