/*
 * Plain image description with source, width and height as strings, outside the component
 * hierarchy. Jackson creates it through the three-argument constructor.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class ImageField {
    private String src; // source url of the Image
    private String width; // width for the Image
    private String height; // height for the image

    /**
     * Width and height default to "0dp" when only the source is given.
     */
    public ImageField(String src) {
        this(src, "0dp", "0dp");
    }

    /**
     * Any of these properties missing from the JSON arrives here as null.
     */
    @JsonCreator
    public ImageField(@JsonProperty("src") String src, @JsonProperty("width") String width, @JsonProperty("height") String height) {
        this.setSrc(src);
        this.setWidth(width);
        this.setHeight(height);
    }
}
