/*
 * Tile carrying multi-line text content and a click URL, built by Jackson through its
 * property-based constructor and tagged by the "type" property as in BaseTile.
 */
package com.amazon.sellermobile.models.pageframework.components.tile;

import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class MultiLineTextFieldsTile extends BaseTile {
    private MultiLineTextFields content;

    @JsonCreator
    public MultiLineTextFieldsTile(@JsonProperty("clickUrl") String clickUrl,
                                   @JsonProperty("content") MultiLineTextFields content) {
        // The implicit BaseTile no-arg constructor runs first, so clickUrl is set through the
        // setter; either argument is null when the JSON omits it.
        setClickUrl(clickUrl);
        this.setContent(content);
    }

    /**
     * Gives a tile with no click URL and empty, non-null content.
     */
    public MultiLineTextFieldsTile() {
        this(null, new MultiLineTextFields());
    }
}
