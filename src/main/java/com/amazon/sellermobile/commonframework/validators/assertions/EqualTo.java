/*
 * Shares GreaterThan's float value and methods; the getClass check there keeps an EqualTo unequal
 * to a GreaterThan of the same value.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EqualTo extends GreaterThan {

    public EqualTo(@JsonProperty("value") float value) {
        super(value);
    }
}
