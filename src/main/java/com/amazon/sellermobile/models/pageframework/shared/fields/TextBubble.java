/*
 * Holds a bubble color as a hex string, preset to a fixed default that JSON can replace.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class TextBubble {
    private String color = "#1E88E5";
}
