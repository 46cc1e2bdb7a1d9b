/*
 * Joins an ordered list of text fields into one run with wrap, bubble and copy-text options.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class SpannedTextField {
    private List<TextField> textFields = new ArrayList<>();
    /**
     * Lombok names the accessors isWordWrap and setWordWrap, so Jackson maps this field to the key
     * "wordWrap", not "isWordWrap".
     */
    private boolean isWordWrap;
    private TextBubble textBubble;
    private String copyText;

    public void addTextField(TextField field) {
        this.textFields.add(field);
    }
}
