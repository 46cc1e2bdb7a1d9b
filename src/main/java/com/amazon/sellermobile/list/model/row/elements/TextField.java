/*
 * Text element holding a value, color, size and summed decoration count; the "type" name property
 * lets JSON resolve to IconTextField instead.
 */
package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@JsonSubTypes({
        @JsonSubTypes.Type(value = IconTextField.class),
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
public class TextField {
    private String value;
    private String color = "#1C2227";
    private int size = 2;
    private int decorations;
    @JsonCreator
    public TextField (
            @JsonProperty("value") String value
    ) {
        this.setValue(value);
    }

    // Adds each argument to the current total instead of replacing it: from 0, calling with 1 and
    // 4 gives 5; no arguments leave it unchanged, and large sums wrap as int.
    public void setManyDecorations(int... args) {
        for(int arg: args) {
            this.decorations += arg;
        }
    }
}
