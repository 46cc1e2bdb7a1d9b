/*
 * Ordered rows of spanned text shown with one justification. A new object starts with an empty row
 * list and left justification.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class MultiLineTextFields {
    private List<SpannedTextField> textFieldRows;
    private Justification justification;

    public MultiLineTextFields() {
        this.textFieldRows = new ArrayList<>();
        justification = Justification.LEFT;
    }

    /**
     * Appends in call order and accepts duplicates. Throws NullPointerException if
     * setTextFieldRows has replaced the list with null.
     */
    public void addRow(SpannedTextField textField){
        this.textFieldRows.add(textField);
    }
}
