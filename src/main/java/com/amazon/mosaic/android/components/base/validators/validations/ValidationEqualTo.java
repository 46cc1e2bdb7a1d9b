/*
 * Checks a value numerically against an EqualTo rule: the input is turned into a Number, then
 * compared as a float with the rule's value. The greater-than and less-than validators reuse this
 * conversion.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.commonframework.validators.assertions.EqualTo;
import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Map;

public class ValidationEqualTo extends ValidationObj {
    public Number getInputAsNumber(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        Number inputNumber = null;
        if (value instanceof Number) {
            inputNumber = (Number) value;
        } else if (value instanceof String) {
            // Parsed Strings are memoized in the caller's map, so validating the same text again
            // skips parsing.
            inputNumber = (Number) convertedValueCache.get(value);
            if (inputNumber == null) {
                try {
                    // Parses with the default locale and reads only a leading number, so "12abc"
                    // gives 12; text with no leading number throws and yields null.
                    inputNumber = NumberFormat.getInstance().parse((String) value);
                    convertedValueCache.put(value, inputNumber);
                } catch (ParseException e) {
                    inputNumber = null;
                }
            }
        }
        return inputNumber;
    }

    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        EqualTo eq = (EqualTo) validationItem.getRule();
        Number inputNumber = this.getInputAsNumber(value, validationItem, convertedValueCache);
        float valNum = eq.getValue();
        // Null input, or input that is neither a Number nor a String, fails; "3.5" against 3.5
        // passes.
        return inputNumber != null && inputNumber.floatValue() == valNum;
    }
}
