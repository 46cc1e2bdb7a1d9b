package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents the number range less than assertion.
 *
 */
public class LessThan extends GreaterThan {

    /**
     * Uses GreaterThan's value and equality. equals checks the exact class, so it never equals a
     * GreaterThan.
     */
    public LessThan(@JsonProperty("value") float value) {
        super(value);
    }
}
