/*
 * An InputText with a line count; the constructor calls init, which sets compType to
 * "MultilineTextInput", and lines is 0 unless set.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class MultilineTextInput extends InputText {
    private int lines;

    public MultilineTextInput() {
        init();
    }

    @Override
    public void init() {
        setCompType("MultilineTextInput");
    }
}
