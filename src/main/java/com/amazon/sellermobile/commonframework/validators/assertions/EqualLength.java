/*
 * A string-length rule holding one exact length. Jackson fills it through the default constructor
 * and setEqualLength, and equality, hashing and the string form all rest on that one int.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * This class represents the String equal length validation.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class EqualLength extends BaseAssertion {

    /**
     * 0 until set; any int is accepted, negatives included.
     */
    private int equalLength;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EqualLength that = (EqualLength) o;
        // Objects.equal boxes both ints to Integer, which compares by value.
        return Objects.equal(getEqualLength(), that.getEqualLength());
    }

    public int getEqualLength() {
        return equalLength;
    }

    @Override
    public int hashCode() {
        // The hash of a one-element array is 31 plus the value's hash, so a length of 5 gives 36.
        return Arrays.hashCode(new Object[]{getEqualLength()});
    }

    public void setEqualLength(int equalLength) {
        this.equalLength = equalLength;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        // Shows Object's default class-and-hash text, since BaseAssertion does not override
        // toString.
        toStringHelper.add(BaseAssertion.class.getSimpleName(), super.toString());
        toStringHelper.add("equalLength", equalLength);
        return toStringHelper.toString();
    }
}
