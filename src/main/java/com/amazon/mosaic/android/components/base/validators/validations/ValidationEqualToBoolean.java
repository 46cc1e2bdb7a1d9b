/*
 * Checks a value against an EqualToBoolean rule by turning a Boolean or a String into a Boolean
 * and comparing it with the rule's value.
 */
package com.amazon.mosaic.android.components.base.validators.validations;

import com.amazon.sellermobile.commonframework.validators.assertions.EqualToBoolean;
import com.amazon.sellermobile.models.pageframework.validators.ValidationItem;

import java.util.Map;

public class ValidationEqualToBoolean extends ValidationObj {

    public Boolean getInputAsBoolean(final Object value, final Map<Object, Object> convertedValueCache) {
        Boolean inputBoolean = null;

        if (value instanceof Boolean) {
            inputBoolean = (Boolean) value;
        } else if (value instanceof String) {

            inputBoolean = (Boolean) convertedValueCache.get(value);

            if (inputBoolean == null) {
                // parseBoolean ignores case and never returns null: "TRUE" gives true, while "yes"
                // or "" give false, so any String input yields a Boolean.
                inputBoolean = Boolean.parseBoolean((String) value);
                convertedValueCache.put(value, inputBoolean);
            }

        }

        return inputBoolean;
    }


    public boolean validate(final Object value, final ValidationItem validationItem, final Map<Object, Object> convertedValueCache) {
        EqualToBoolean equalToBoolean = (EqualToBoolean) validationItem.getRule();
        Boolean inputBoolean = this.getInputAsBoolean(value, convertedValueCache);
        boolean valBoolean = equalToBoolean.getValue();
        // Only inputs that are neither Boolean nor String stay null and fail; "True" against true
        // passes.
        return inputBoolean != null && inputBoolean.booleanValue() == valBoolean;
    }
}
