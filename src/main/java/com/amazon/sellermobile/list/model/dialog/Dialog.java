/*
 * Jackson-mapped bean describing a dialog's title, message, footer, button labels and optional
 * input field, with Lombok-generated accessors.
 */
package com.amazon.sellermobile.list.model.dialog;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type"
)
public class Dialog {
    /**
     * Title and message start as empty strings; the other fields stay null until they are set.
     */
    private String title = "";
    private String message = "";
    private String footer;
    private String positiveButton;
    private String negativeButton;
    private InputField inputField;
}
