/*
 * Holds the modifier groups and free-form metadata for a descriptor. It is serialized with a type
 * property so Jackson can pick SortDescriptor or FilterDescriptor when reading. deepCopy hands
 * each group to that group's own deepCopy, so checkbox and radio groups keep their subtype and
 * options in the copy.
 */
package com.amazon.sellermobile.models.pageframework.shared.modifiers;

import com.amazon.sellermobile.models.pageframework.components.list.model.FilterDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SortDescriptor;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(SortDescriptor.class), @JsonSubTypes.Type(FilterDescriptor.class)})
public class Descriptor {
    private List<ModifierGroup> modifierGroups;
    // Starts as an empty map, and the one-argument constructor leaves it that way.
    private Map<String, Object> metadata = new HashMap<>();

    public Descriptor(List<ModifierGroup> modifierGroups) {
        this.modifierGroups = modifierGroups;
    }

    public Descriptor deepCopy() {
        Descriptor copy = new Descriptor();
        if (this.modifierGroups != null) {
            List<ModifierGroup> copiedModifierGroups = new ArrayList<>();
            for (ModifierGroup group : modifierGroups) {
                copiedModifierGroups.add(group.deepCopy());
            }
            copy.setModifierGroups(copiedModifierGroups);
        }
        if (this.metadata != null) {
            // Only the map is new; its values are the same objects as in the original. If metadata
            // is null, the copy keeps its default empty map instead.
            copy.setMetadata(new HashMap<>(this.metadata));
        }

        return copy;
    }
}
