/*
 * Holds a text bubble's color; it is read from and written to JSON with its class name in a "type"
 * property.
 */
package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class TextBubble {
    /**
     * The blue default survives only the no-arg constructor, because the JSON creator overwrites
     * it, with null when "color" is absent.
     */
    private String color = "#1E88E5";
    @JsonCreator
    public TextBubble(
            @JsonProperty("color") String color
    ) {
        this.setColor(color);
    }
}
