/*
 * A numeric range rule with a float start and a float end, both passed by their JSON names to the
 * constructor Jackson calls. Equals, hashCode and toString all use both bounds.
 */
package com.amazon.sellermobile.commonframework.validators.assertions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * This class represents the number range validation.
 *
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class InNumberRange extends BaseAssertion {

    private float startRange;
    private float endRange;

    /**
     * Stores the bounds exactly as passed; nothing requires startRange to be below endRange.
     */
    public InNumberRange(@JsonProperty("startRange") float startRange,
                         @JsonProperty("endRange") float endRange) {
        setStartRange(startRange);
        setEndRange(endRange);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InNumberRange that = (InNumberRange) o;
        // Both bounds must match under Float equality, so NaN bounds match each other and 0.0 does
        // not match -0.0.
        return !(!Objects.equal(getStartRange(), that.getStartRange()) ||
                !Objects.equal(getEndRange(), that.getEndRange()));
    }

    public float getEndRange() {
        return endRange;
    }

    public float getStartRange() {
        return startRange;
    }

    @Override
    public int hashCode() {
        // Order counts: the start's hash is multiplied by 31 before the end's is added, so start 1
        // and end 2 hash differently from start 2 and end 1.
        return Arrays.hashCode(new Object[]{getStartRange(), getEndRange()});
    }

    public void setEndRange(float endRange) {
        this.endRange = endRange;
    }

    public void setStartRange(float startRange) {
        this.startRange = startRange;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        // Shows Object's default class-and-hash text, as BaseAssertion keeps Object.toString.
        toStringHelper.add(BaseAssertion.class.getSimpleName(), super.toString());
        toStringHelper.add("startRange", startRange);
        toStringHelper.add("endRange", endRange);
        return toStringHelper.toString();
    }
}
