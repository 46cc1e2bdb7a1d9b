/*
 * Base model for form input controls, adding a type, hint, value, alignment, validation groups and
 * bindings to the simple component fields. Jackson writes a "type" property naming the concrete
 * class and uses the listed subtypes to pick the class when reading.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.amazon.sellermobile.models.pageframework.shared.controls.Switch;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;
import com.amazon.sellermobile.models.pageframework.validators.ValidationGroup;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(InputText.class), @JsonSubTypes.Type(TapActionItem.class), @JsonSubTypes.Type(Switch.class)})
public class BaseInputCtl extends PageFrameworkSimpleComponent {
    private String inputType;
    private String inputHint;
    private Object inputValue;
    private String gravity;
    private List<ValidationGroup> validations;
    private String bindings;
    // Any subclass constructor that calls no other super constructor comes through here, so its
    // gravity starts as "left". The all-arguments constructor takes gravity exactly as given
    // instead.
    public BaseInputCtl(){
        gravity = "left";
    }
}
