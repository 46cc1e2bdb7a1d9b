/*
 * Modifier group whose options are checkboxes. Jackson picks this class when the type property
 * carries its registered name, and equals and toString also include the parent's title and key.
 */
package com.amazon.sellermobile.list.model.modifiers;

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
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class CheckboxModifierGroup extends ModifierGroup {
    /**
     * Starts as an empty list rather than null, so a freshly built or sparsely deserialized group
     * can be iterated at once.
     */
    private List<CheckboxModifierOption> checkboxOptions = new ArrayList<>();

    @JsonCreator
    public CheckboxModifierGroup(@JsonProperty("modifierKey") String modifierKey) {
        super(modifierKey);
    }
}
