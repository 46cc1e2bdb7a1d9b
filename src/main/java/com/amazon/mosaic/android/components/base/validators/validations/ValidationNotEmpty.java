/*
 * Inverts the empty check, so it passes for any non-null value except the zero-length String,
 * including " " and objects that are not Strings.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;

public class ValidationNotEmpty extends ValidationIsEmpty {
    @Override
    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        return !super.validate(value, validationItem, convertedValueCache);
    }
}
