/*
 * Wraps one StatusIcon, created eagerly so a decorator read from JSON without "status" still has
 * one.
 */
package com.amazon.sellermobile.list.model.row.containers;

import com.amazon.sellermobile.list.model.row.elements.StatusIcon;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class DecoratorContainer {
    private StatusIcon status = new StatusIcon();
}
