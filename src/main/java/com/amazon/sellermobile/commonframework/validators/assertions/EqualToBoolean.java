/*
 * A rule holding one boolean, set through setValue after the default constructor. Equality,
 * hashing and the string form all rest on it.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * This class represents the EqualToBoolean validation
 *
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class EqualToBoolean extends BaseAssertion {

    /**
     * false until set.
     */
    private boolean value;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EqualToBoolean that = (EqualToBoolean) o;
        // Both values are boxed to Boolean and compared by value.
        return Objects.equal(getValue(), that.getValue());
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Boolean hashes to 1231 for true and 1237 for false, so the result is 1262 or 1268.
        return Arrays.hashCode(new Object[]{getValue()});
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        toStringHelper.add(BaseAssertion.class.getSimpleName(), super.toString());
        // The label is "equaltoBoolean", and the value prints as "true" or "false".
        toStringHelper.add("equaltoBoolean", String.valueOf(value));
        return toStringHelper.toString();
    }
}
