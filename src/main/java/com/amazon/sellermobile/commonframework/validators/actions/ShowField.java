/*
 * Action naming one field by id, taken from the fieldId JSON property. Equals and hashCode compare
 * only that id.
 */
package com.amazon.sellermobile.commonframework.validators.actions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.Arrays;

public class ShowField extends BaseAction {

    private String fieldId;


    /**
     * The JsonProperty parameter lets Jackson build instances from fieldId, since there is no
     * default constructor. The field is assigned directly here.
     */
    public ShowField(@JsonProperty("fieldId") String fieldId) {
        this.fieldId = fieldId;
    }


    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ShowField that = (ShowField) o;
        return Objects.equal(this.fieldId, that.fieldId);
     }

    @Override
    public int hashCode() {
        // For a single element, Arrays.hashCode gives 31 + hash(fieldId), or 31 when fieldId is
        // null.
        return Arrays
                .hashCode(new Object[] { this.fieldId });
     }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        // Adds Object's toString for this instance, which shows the class name and identity hash.
        helper.add("BaseAction", super.toString());
        helper.add("fieldId", fieldId);
        return helper.toString();
     }

}
