/*
 * Abstract root of a validation rule tree. Jackson picks the concrete node, ValidationItem or
 * ValidationGroup, from the "type" property, and every node inherits a negation flag.
 */
package com.amazon.sellermobile.models.pageframework.validators;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = ValidationItem.class),
        @JsonSubTypes.Type(value = ValidationGroup.class)
})
public abstract class BaseValidationItem {
    private boolean isNegated;
}
