package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.NoArgsConstructor;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@Data
@NoArgsConstructor
public class ImageField {
    private String src;

    /**
     * Jackson uses this creator for the src property, while the no-argument constructor leaves src
     * null.
     */
    @JsonCreator
    public ImageField(@JsonProperty("src") final String src) {
        setSrc(src);
    }
}
