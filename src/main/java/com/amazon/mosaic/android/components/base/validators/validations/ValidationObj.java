/*
 * Base type for the validators; validate says whether a value meets the item's rule, using the
 * caller's conversion cache.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;

public abstract class ValidationObj {
    public abstract boolean validate(Object value, ValidationItem validationItem, Map<Object, Object> convertedValueCache);
}
