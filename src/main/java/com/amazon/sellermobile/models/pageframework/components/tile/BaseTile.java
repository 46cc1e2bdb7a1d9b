/*
 * Base for tiles with a click URL; Jackson writes and reads a "type" property naming the concrete
 * class, with MultiLineTextFieldsTile as the one registered subtype.
 */
package com.amazon.sellermobile.models.pageframework.components.tile;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({ @JsonSubTypes.Type(value = MultiLineTextFieldsTile.class) })
public class BaseTile {
    private String clickUrl;

    public BaseTile(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
