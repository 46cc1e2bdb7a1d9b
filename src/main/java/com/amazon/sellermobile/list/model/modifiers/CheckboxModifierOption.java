/*
 * Checkbox option that adds a checked flag to a modifier option. It also exposes the parent's
 * label under the name title, both in Java and in JSON.
 */
package com.amazon.sellermobile.list.model.modifiers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class CheckboxModifierOption extends ModifierOption {
    @JsonCreator
    public CheckboxModifierOption(@JsonProperty("title") String title,
                                  @JsonProperty("modifierValue") String modifierValue) {
        // The JSON title is stored as the parent's label, so title and label always hold the same
        // value.
        super(title, modifierValue);
    }

    // Lombok generates isChecked() and setChecked() for this field
    private boolean isChecked;

    /**
     * Because this alias sits beside getLabel, serialization writes the same text under both title
     * and label.
     */
    public String getTitle() {
        return super.getLabel();
    }

    public void setTitle(String title) {
        super.setLabel(title);
    }
}
