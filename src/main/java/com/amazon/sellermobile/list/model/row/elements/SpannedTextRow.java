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
public class SpannedTextRow {
    /**
     * Starts empty so addTextView works at once. Rows keep insertion order.
     */
    private List<SpannedTextField> textViews = new ArrayList<>();

    public void addTextView(SpannedTextField spannedTextField) {
        this.textViews.add(spannedTextField);
    }
}
