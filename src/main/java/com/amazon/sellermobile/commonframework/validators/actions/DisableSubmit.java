/*
 * Action holding one input id, bound from the inputId JSON property. Two instances are equal when
 * their ids match.
 */
package com.amazon.sellermobile.commonframework.validators.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

public class DisableSubmit extends BaseAction {

    private String inputId;


    /**
     * Jackson binds the inputId property through this annotated parameter, because the class has
     * no default constructor. The value is routed through the setter.
     */
    public DisableSubmit(@JsonProperty("inputId") String inputId) {
        this.setInputId(inputId);
    }


    public String getInputId() {
        return inputId;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DisableSubmit that = (DisableSubmit) o;
        return Objects.equal(this.getInputId(), that.getInputId());
     }

    @Override
    public int hashCode() {
        // With a single element, the result is 31 + hash(inputId); a null id gives 31.
        return Arrays
                .hashCode(new Object[] { this.getInputId() });
     }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        // BaseAction does not override toString, so this prints Object's class-name-and-hash
        // string.
        helper.add("BaseAction", super.toString());
        helper.add("inputId", inputId);
        return helper.toString();
     }

}
