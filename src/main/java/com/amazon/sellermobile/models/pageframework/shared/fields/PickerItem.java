/*
 * One picker choice: a display value, an int icon, an image icon string and a row id; all are null
 * or 0 until set.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class PickerItem {
    private String value;
    private int icon;
    private String imageIcon;
    private String rowId;
}
