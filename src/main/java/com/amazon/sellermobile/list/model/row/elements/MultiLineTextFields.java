package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class MultiLineTextFields {
    /**
     * Initialized eagerly so addRow works on a fresh instance, while setting the list to null
     * would break it.
     */
    private List<SpannedTextField> textFieldRows = new ArrayList<>();

    public void addRow(SpannedTextField spannedTextField) {
        this.textFieldRows.add(spannedTextField);
    }
}
