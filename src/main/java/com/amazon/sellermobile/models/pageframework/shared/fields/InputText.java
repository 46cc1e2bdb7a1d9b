/*
 * Text input control between the base input control and specialised inputs such as the currency
 * and date fields. Every constructor ends by calling init, which sets the component type.
 * Subclasses override init, call super.init, then set their own input type.
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.amazon.sellermobile.models.pageframework.validators.ValidationGroup;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(CurrencyField.class), @JsonSubTypes.Type(DateTimeText.class), @JsonSubTypes.Type(Picker.class), @JsonSubTypes.Type(MultilineTextInput.class)})
public class InputText extends BaseInputCtl {
    // Lombok names this field's accessors isSecure() and setSecure().
    private boolean isSecure = false;
    private boolean enableAutoCorrect = false;
    private boolean hasClearButton = true;
    // Null until set, because no constructor assigns it.
    private Integer maxCharacters;

    // The implicit super call first sets gravity to "left". The gravity argument then replaces it,
    // even when that argument is null.
    public InputText(String inputType, String inputHint, Object inputValue, boolean isSecure, boolean enableAutoCorrect, boolean hasClearButton, String gravity, List<ValidationGroup> validations)
    {
        this.setInputType(inputType);
        this.setInputHint(inputHint);
        this.setInputValue(inputValue);
        this.isSecure = isSecure;
        this.enableAutoCorrect = enableAutoCorrect;
        this.hasClearButton = hasClearButton;
        this.setGravity(gravity);
        this.setValidations(validations);
        init();
    }

    public InputText(){
        init();
    }

    public void init() {
        setCompType("InputText");
    }
}
