/*
 * A string-length rule holding one lower limit. Jackson fills it through the default constructor
 * and setMinLength, and equality, hashing and the string form all rest on that int.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * This class represents the String min length validation.
 *
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class MinLength extends BaseAssertion {
    /**
     * 0 until set; negative values are stored as given.
     */
    private int minLength;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MinLength minLength1 = (MinLength) o;
        // Both ints are boxed to Integer and compared by value.
        return Objects.equal(getMinLength(), minLength1.getMinLength());
    }

    public int getMinLength() {
        return minLength;
    }

    @Override
    public int hashCode() {
        // One-element array hash: 31 plus the value, so a minimum of 3 gives 34.
        return Arrays.hashCode(new Object[]{getMinLength()});
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        // Object's default class-and-hash text, as BaseAssertion keeps Object.toString.
        toStringHelper.add(BaseAssertion.class.getSimpleName(), super.toString());
        toStringHelper.add("minLength", minLength);
        return toStringHelper.toString();
    }
}
