/*
 * A numeric bound holding one float, given at construction and changeable through setValue.
 * EqualTo and LessThan extend it and inherit the same field and methods. Because equals requires
 * the same runtime class, instances of the three never compare equal to each other.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * This class represents the number range greater than assertion.
 *
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class GreaterThan extends BaseAssertion {

    private float value;

    /**
     * JsonProperty names the "value" argument so Jackson can bind it through this constructor.
     */
    public GreaterThan(@JsonProperty("value") float value) {
        setValue(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GreaterThan that = (GreaterThan) o;
        // Boxed Float equality works on bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        return Objects.equal(getValue(), that.getValue());
    }

    public float getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Float's hash is its int bit pattern, so the result is 31 plus those bits, which agrees
        // with the bit-level equals.
        return Arrays.hashCode(new Object[]{getValue()});
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        toStringHelper.add(BaseAssertion.class.getSimpleName(), super.toString());
        toStringHelper.add("value", value);
        return toStringHelper.toString();
    }
}
