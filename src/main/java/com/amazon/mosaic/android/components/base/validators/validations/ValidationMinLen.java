/*
 * Passes when the value's text is at least the MinLength rule's length; a value that is not a
 * String is measured through toString.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.commonframework.validators.assertions.MinLength;
import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;

public class ValidationMinLen extends ValidationObj {
    @Override
    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        MinLength minLen = (MinLength) validationItem.getRule();
        int valLen = minLen.getMinLength();
        String valStr = value == null ? null : !(value instanceof String) ? value.toString() : (String) value;
        // Null fails even for a minimum of 0; "abc" passes a minimum of 3.
        return valStr != null && valStr.length() >= valLen;
    }
}
