/*
 * Passes when the value's text has exactly the EqualLength rule's length; a value that is not a
 * String is measured through toString.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.commonframework.validators.assertions.EqualLength;
import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;

public class ValidationStrLenEquals extends ValidationObj {
    @Override
    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        EqualLength eqLen = (EqualLength) validationItem.getRule();
        int valLen = eqLen.getEqualLength();
        // A null value casts to a null String and fails below; "abcd" passes a length of 4.
        String valStr = (value != null && !(value instanceof String)) ? value.toString() : (String) value;
        return valStr != null && valStr.length() == valLen;
    }
}
