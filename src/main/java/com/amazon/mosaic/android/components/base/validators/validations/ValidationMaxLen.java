/*
 * Passes when the value's text is no longer than the MaxLength rule's limit; a value that is not a
 * String is measured through toString.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.commonframework.validators.assertions.MaxLength;
import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;

public class ValidationMaxLen extends ValidationObj {
    @Override
    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        MaxLength maxLen = (MaxLength) validationItem.getRule();
        int valLen = maxLen.getMaxLength();
        String valStr = value == null ? null : !(value instanceof String) ? value.toString() : (String) value;
        // Null always fails; Integer 12345 gives "12345", length 5, which fails a limit of 4.
        return valStr != null && valStr.length() <= valLen;
    }
}
