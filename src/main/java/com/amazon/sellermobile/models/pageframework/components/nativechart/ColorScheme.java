/*
 * Lists chart colors as strings plus a separate colorDisabled string; both stay null until set,
 * since neither has a default.
 */
package com.amazon.sellermobile.models.pageframework.components.nativechart;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ColorScheme {
    private String colorDisabled;
    private List<String> colors;
}
