/*
 * Passes when the input, converted by the inherited getInputAsNumber, is strictly below the
 * LessThan rule's value, compared as floats.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.commonframework.validators.assertions.LessThan;
import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;

public class ValidationLessThan extends ValidationEqualTo {
    @Override
    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        LessThan gt = (LessThan) validationItem.getRule();
        Number inputNumber = this.getInputAsNumber(value, validationItem, convertedValueCache);
        float valNum = gt.getValue();
        // "4.9" against 5 passes, while "5" against 5 fails because equality does not count.
        return inputNumber != null && inputNumber.floatValue() < valNum;
    }
}
