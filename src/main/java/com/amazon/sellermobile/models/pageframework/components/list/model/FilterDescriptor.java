/*
 * A Descriptor for list-view filters whose only added behaviour is deepCopy, which builds a fresh
 * FilterDescriptor, copies each modifier group through that group's own deepCopy and copies the
 * metadata map shallowly.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model;

import com.amazon.sellermobile.models.pageframework.shared.modifiers.Descriptor;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierGroup;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A {@link Descriptor} that describes how filters work in the list view.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        use = JsonTypeInfo.Id.NAME
)
public class FilterDescriptor extends Descriptor {

    public FilterDescriptor() {
        super();
    }

    public FilterDescriptor(final List<ModifierGroup> modifierGroups) {
        super(modifierGroups);
    }

    /**
     * The covariant return type lets callers get a FilterDescriptor back without casting.
     */
    @Override
    public FilterDescriptor deepCopy() {
        final FilterDescriptor copy = new FilterDescriptor();

        // A null group list is not copied, so the copy keeps whatever list the no-argument
        // constructor gave it instead of becoming null.
        if (getModifierGroups() != null) {
            final List<ModifierGroup> copiedGroups = new ArrayList<>();
            for (final ModifierGroup modifierGroup : getModifierGroups()) {
                copiedGroups.add(modifierGroup.deepCopy());
            }
            copy.setModifierGroups(copiedGroups);
        }
        if (getMetadata() != null) {
            // A new HashMap copies the entries but not the values, so a mutable value stays shared
            // between the original and the copy.
            copy.setMetadata(new HashMap<>(getMetadata()));
        }

        return copy;
    }
}
