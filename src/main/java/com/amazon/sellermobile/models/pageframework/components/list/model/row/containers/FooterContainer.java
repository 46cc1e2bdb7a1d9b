/*
 * Holds a row's footer: message text, an action-bar divider flag and a list of buttons, serialized
 * with a Jackson "type" property.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.row.containers;

import com.amazon.sellermobile.models.pageframework.shared.controls.Button;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class FooterContainer {
    private MultiLineTextFields message = new MultiLineTextFields();
    /**
     * As a primitive, this reads as false whenever it is not set.
     */
    private boolean showActionBarDivider;
    /**
     * Buttons start as an empty list, not null, so callers can append to it directly.
     */
    private List<Button> buttons = new ArrayList<Button>();
}
