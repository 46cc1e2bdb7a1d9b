package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * This class represents the string empty validation.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class IsEmpty extends BaseAssertion {

    /**
     * Has no state and keeps Object's equals, so two instances are equal only when they are the
     * same object.
     */
    public IsEmpty() {
    }
}
