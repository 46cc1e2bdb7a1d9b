/*
 * Holds one selectable choice in a setting: its value, its description, and whether it starts
 * selected. Jackson writes and reads a "type" property naming the class.
 */
package com.amazon.sellermobile.models.pageframework.shared.settings;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Data
@NoArgsConstructor
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class Option {
    private String value;

    private String desc;

    private boolean defaultSelected;
}
