/*
 * Holds the optional enter animation of a component; it stays null when none is configured.
 */
package com.amazon.sellermobile.models.pageframework.shared.animations;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class Animations {
    private EnterAnimation enterAnimation;
}
