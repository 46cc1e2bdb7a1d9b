/*
 * Holds the left and right text blocks of a row header. The right block's setters write a
 * justification onto the passed object itself, so any other holder of that same instance sees the
 * change too.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.row.containers;

import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class HeaderContainer {

    private MultiLineTextFields leftMultiLineTextFields;
    private MultiLineTextFields rightMultiLineTextFields;

    //Calling this method will set Justification to Right
    public void setRightMultiLineTextFields(MultiLineTextFields rightMultiLineTextFields) {
        // Lombok generates no setter of its own because this one-argument method exists. Jackson
        // and plain callers therefore always get RIGHT, which overwrites any justification set on
        // the object earlier.
        setRightMultiLineTextFields(rightMultiLineTextFields, Justification.RIGHT);
    }

    public void setRightMultiLineTextFields(MultiLineTextFields rightMultiLineTextFields, Justification rightTextFieldJustification) {

        this.rightMultiLineTextFields = rightMultiLineTextFields;
        // A null block is stored as it is and the justification is dropped, since there is no
        // object to apply it to.
        if (null != rightMultiLineTextFields) {
            rightMultiLineTextFields.setJustification(rightTextFieldJustification);
        }

    }
}
