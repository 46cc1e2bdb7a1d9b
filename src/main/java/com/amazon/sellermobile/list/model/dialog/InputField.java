/*
 * Jackson-mapped bean for a dialog's text input, holding a key, watermark, starting value and
 * keyboard type that default to preset values when left unset.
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
public class InputField {
    private String inputKey = "defaultKey";
    private String watermark;
    private String defaultValue = "";
    private int keyboardType = 0;
}
