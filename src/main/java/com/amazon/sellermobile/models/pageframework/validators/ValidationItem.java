/*
 * A leaf node of the validation tree that wraps a single assertion. Its negation flag and its
 * Jackson "type" naming come from BaseValidationItem.
 */
package com.amazon.sellermobile.models.pageframework.validators;

import com.amazon.sellermobile.commonframework.validators.assertions.BaseAssertion;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ValidationItem extends BaseValidationItem {
    private BaseAssertion rule;
}
