/*
 * A Container that adds a component layout, created at construction rather than left null, and a
 * scrollable flag that is off by default; equality includes the Container fields.
 */
package com.amazon.sellermobile.models.pageframework.shared.compound.containers;

import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class DivContainer extends Container {
    private ComponentLayout layout = new ComponentLayout();
    private boolean scrollable;
}
