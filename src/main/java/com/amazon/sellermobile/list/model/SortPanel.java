/*
 * Sort choices for a list, held as modifier groups with a label and tagged in JSON by a "type"
 * property.
 */
package com.amazon.sellermobile.list.model;

import com.amazon.sellermobile.list.model.modifiers.ModifierGroup;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME)
public class SortPanel {
    private List<ModifierGroup> sorts = new ArrayList();
    private String sortLabel;
}
