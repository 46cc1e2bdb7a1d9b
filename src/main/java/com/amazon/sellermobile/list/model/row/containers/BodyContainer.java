/*
 * Pairs an optional image, null until set, with a message that starts as an empty
 * MultiLineTextFields so it is present without being set.
 */
package com.amazon.sellermobile.list.model.row.containers;

import com.amazon.sellermobile.list.model.row.elements.ImageField;
import com.amazon.sellermobile.list.model.row.elements.MultiLineTextFields;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class BodyContainer {
    private ImageField image;
    private MultiLineTextFields message = new MultiLineTextFields();
}
