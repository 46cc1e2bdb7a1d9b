/*
 * Carries a row's body content, an optional image plus message text, with Lombok accessors and a
 * Jackson "type" property.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.row.containers;

import com.amazon.sellermobile.models.pageframework.shared.fields.ImageField;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class BodyContainer {
    private ImageField image;
    /**
     * The message defaults to an empty text holder, while the image stays null until it is set.
     */
    private MultiLineTextFields message = new MultiLineTextFields();

}
