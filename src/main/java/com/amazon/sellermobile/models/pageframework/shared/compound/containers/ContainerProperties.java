/*
 * Optional styling of a container: a background color string, null until set, and an
 * ignoreAppThemeColors flag that is false unless set.
 */
package com.amazon.sellermobile.models.pageframework.shared.compound.containers;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ContainerProperties {
    private String backgroundColor;
    private boolean ignoreAppThemeColors;
}
