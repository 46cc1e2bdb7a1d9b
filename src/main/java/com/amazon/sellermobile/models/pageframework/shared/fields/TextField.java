/*
 * One styled piece of text with an id, a value, a hex color string, a size of 2 by default and int
 * decorations; IconTextField is its listed JSON subtype.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(IconTextField.class)})
public class TextField {
    private String id;
    private String value;
    private String color = "#1C2227";
    private int size = 2;
    private int decorations;

    // With this constructor present Lombok adds no no-args one, so Jackson builds instances here
    // from the "value" key and sets the other fields afterwards.
    @JsonCreator
    public TextField(@JsonProperty("value") String value) {
        this.setValue(value);
    }
}
