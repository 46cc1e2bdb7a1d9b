/*
 * Describes one badge as an ordered list of text fields with an optional icon-and-text field;
 * color is a hex string with a fixed default that JSON can replace.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.row.elements;

import com.amazon.sellermobile.models.pageframework.shared.fields.IconTextField;
import com.amazon.sellermobile.models.pageframework.shared.fields.TextField;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class Badge {
    private String color = "#868C91";
    private IconTextField enhancedIcon;
    private List<TextField> textFields = new ArrayList<>();
}
