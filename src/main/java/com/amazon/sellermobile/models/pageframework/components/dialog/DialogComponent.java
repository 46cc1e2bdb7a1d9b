/*
 * Dialog model with a title, message, buttons, footer, params and an optional text input. The
 * input's type, hint and value are held in an InputText. The separate inputType, inputHint and
 * inputValue fields are copies that the hand-written getters ignore: the getters read through
 * inputField and return null when it is absent. Each of these setters stores its copy, creates an
 * InputText on demand when given a non-null value, and forwards the value into it. Lombok supplies
 * the remaining accessors and adds the superclass state to equals, hashCode and toString.
 */
package com.amazon.sellermobile.models.pageframework.components.dialog;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class DialogComponent extends PageFrameworkComponent {
    private String message;
    private String title;
    private List<DialogButton> buttonList;

    // Kept alongside inputField; their getters read from inputField
    private String inputType;
    private String inputHint;
    private Object inputValue;

    private InputText inputField;
    private String footer;
    private Map<String, Object> params;

    public DialogComponent() {
        init();
    }

    private void init() {
        setCompType("DialogComponent");
    }

    public DialogComponent(String message, String title, List<DialogButton> buttonList, InputText inputField, Map<String, Object> params) {

        // A null inputField is replaced with an empty InputText, so the copies below never
        // dereference null and a dialog built this way always has an input field.
        if(inputField == null) {
            inputField = new InputText();
        }

        this.message = message;
        this.title = title;
        this.buttonList = buttonList;

        // Copy the input field's values into the separate fields
        this.inputType = inputField.getInputType();
        this.inputHint = inputField.getInputHint();
        this.inputValue = inputField.getInputValue();

        this.inputField = inputField;
        this.params = params;
        init();
    }

    public String getInputType() {
        String result = null;
        if(inputField != null) {
            result = inputField.getInputType();
        }
        return result;
    }

    public void setInputType(String inputType) {

        this.inputType = inputType;

        // Passing null on a dialog with no inputField leaves it absent instead of creating an
        // empty one, so getInputType still returns null afterwards.
        if(inputType != null && inputField == null) {
            inputField = new InputText();
        }

        if(inputField != null) {
            inputField.setInputType(this.inputType);
        }
    }

    public Object getInputValue() {
        Object result = null;
        if(inputField != null) {
            result = inputField.getInputValue();
        }
        return result;
    }

    public void setInputValue(Object inputValue) {

        this.inputValue = inputValue;

        if(inputValue != null && inputField == null) {
            inputField = new InputText();
        }

        if(inputField != null) {
            inputField.setInputValue(this.inputValue);
        }
    }

    public String getInputHint() {
        String result = null;
        if(inputField != null) {
            result = inputField.getInputHint();
        }
        return result;
    }

    public void setInputHint(String inputHint) {

        this.inputHint = inputHint;

        if(inputHint != null && inputField == null) {
            inputField = new InputText();
        }

        if(inputField != null) {
            inputField.setInputHint(this.inputHint);
        }
    }

}
