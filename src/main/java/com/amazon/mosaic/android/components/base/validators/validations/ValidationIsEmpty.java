/*
 * Passes only for null or a zero-length String; " " and any non-null value that is not a String
 * fail, and the rule itself is not read.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;

public class ValidationIsEmpty extends ValidationObj {
    @Override
    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        return value == null || value instanceof String && ((String) value).length() == 0;
    }
}
