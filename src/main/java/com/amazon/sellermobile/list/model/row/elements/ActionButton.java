/*
 * Jackson reads and writes this button model polymorphically: a "type" property picks one of four
 * registered subclasses, while a plain base-class instance takes its fields from the annotated
 * constructor. Lombok generates the accessors the constructor calls.
 */
package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes({ @JsonSubTypes.Type(value = InputActionButton.class),
        @JsonSubTypes.Type(value = LinkActionButton.class),
        @JsonSubTypes.Type(value = WorkflowActionButton.class),
        @JsonSubTypes.Type(value = WebviewInputActionButton.class)
})
public class ActionButton {
    private String label;
    private String url;
    // A primitive, so an icon absent from the JSON falls back to 0 under Jackson's default
    // settings rather than null.
    private int icon;

    // Jackson binds the three named JSON properties to these parameters instead of using the
    // no-argument constructor plus setters.
    @JsonCreator
    public ActionButton(@JsonProperty("label") final String label,@JsonProperty("url") final String url,@JsonProperty
            ("icon") final int icon){
        setLabel(label);
        setUrl(url);
        setIcon(icon);
    }
}
