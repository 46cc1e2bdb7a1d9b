package com.amazon.sellermobile.models.pageframework.shared.compound.containers;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** A header or footer that floats over the page and may collapse on scroll. */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class PageSubContainer extends Container {
    private boolean collapsible;
}
