package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LinkActionButton extends ActionButton {

    /**
     * This is the only constructor, so every instance needs label, url and icon up front.
     */
    public LinkActionButton(@JsonProperty("label") String label, @JsonProperty("url") String url, @JsonProperty
            ("icon") int icon) {
        super(label, url, icon);
    }
}
