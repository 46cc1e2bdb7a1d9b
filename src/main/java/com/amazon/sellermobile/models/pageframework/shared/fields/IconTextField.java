/*
 * Text field that carries only an integer icon. Its value stays null, because getValue always
 * returns null and setValue discards its argument.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
public class IconTextField extends TextField {
    private int icon;

    /**
     * Jackson builds instances through this constructor, reading the icon property. The parent
     * gets null as its value.
     */
    @JsonCreator
    public IconTextField(@JsonProperty("icon") int icon) {
        super(null);
        this.icon = icon;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {
    }
}
