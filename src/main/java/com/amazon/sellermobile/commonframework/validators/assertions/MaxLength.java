/*
 * A string-length rule holding one upper limit. Jackson fills it through the default constructor
 * and setMaxLength, and equals, hashCode and toString all rest on that int.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * This class represents the String max length validation.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class MaxLength extends BaseAssertion {

    /**
     * 0 until set; no range is enforced.
     */
    private int maxLength;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MaxLength maxLength1 = (MaxLength) o;
        // Objects.equal boxes both ints to Integer and compares them by value.
        return Objects.equal(getMaxLength(), maxLength1.getMaxLength());
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public int hashCode() {
        // One-element array hash: 31 plus the value, so a limit of 10 gives 41.
        return Arrays.hashCode(new Object[]{getMaxLength()});
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        // Object's default class-and-hash text, since BaseAssertion does not override toString.
        toStringHelper.add(BaseAssertion.class.getSimpleName(), super.toString());
        toStringHelper.add("maxLength", maxLength);
        return toStringHelper.toString();
    }
}
