/*
 * Response model holding the selection groups and a numeric selection type on top of the compound
 * component response, with Lombok accessors, superclass-aware equality and constructors.
 */
package com.amazon.sellermobile.models.pageframework.components.selection;

import static com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY;
import static com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME;

import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@Data
@JsonTypeInfo(use = NAME, include = PROPERTY, property = "type")
@NoArgsConstructor
@AllArgsConstructor
public class SelectionResponse extends CompoundComponentResponse {
    private List<SelectionGroup> groups;
    /**
     * Primitive, so it is 0 when not given; the all-arguments constructor takes groups first, then
     * this value.
     */
    private int selectionType;
}
