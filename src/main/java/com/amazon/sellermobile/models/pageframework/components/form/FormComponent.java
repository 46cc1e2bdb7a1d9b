/*
 * Compound component model for a form, holding a target string, a submitFields list of strings and
 * a selected string. Its only constructor sets compType to "Form", so every instance reports that
 * type.
 */
package com.amazon.sellermobile.models.pageframework.components.form;

import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponent;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class FormComponent extends CompoundComponent {
    private String target;
    private List<String> submitFields;
    private String selected;

    public FormComponent() {
        init();
    }

    private void init() {
        setCompType("Form");
    }

}
