/*
 * Groups a footer message, a divider flag and an ordered list of action buttons; the message and
 * button list start non-null and empty, and the flag is false unless set.
 */
package com.amazon.sellermobile.list.model.row.containers;

import com.amazon.sellermobile.list.model.row.elements.ActionButton;
import com.amazon.sellermobile.list.model.row.elements.MultiLineTextFields;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class FooterContainer {
    private MultiLineTextFields message = new MultiLineTextFields();
    private boolean showActionBarDivider;
    private List<ActionButton> actionButtons = new ArrayList<>();
}
