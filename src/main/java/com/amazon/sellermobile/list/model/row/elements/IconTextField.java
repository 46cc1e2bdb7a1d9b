package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonCreator;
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
public class IconTextField extends TextField{
    private int icon;

    @JsonCreator
    public IconTextField(@JsonProperty("icon")final int icon){
        super(null);
        this.icon = icon;
    }

    @Override
    public String getValue() {
        return null;
    }

    /**
     * Code that sets values on any TextField leaves this one unchanged.
     */
    @Override
    public void setValue(String label) {
    }
}
