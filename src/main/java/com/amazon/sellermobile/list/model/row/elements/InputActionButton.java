package com.amazon.sellermobile.list.model.row.elements;

import com.amazon.sellermobile.list.model.dialog.Dialog;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class InputActionButton extends ActionButton {
    private Dialog dialog;

    /**
     * Unlike the no-argument constructor, which leaves dialog null, this one always attaches a new
     * empty Dialog after the shared fields are set.
     */
    public InputActionButton(@JsonProperty("label") String label, @JsonProperty("url") String url, @JsonProperty
            ("icon") int icon) {
        super(label, url, icon);
        setDialog(new Dialog());
    }

}
