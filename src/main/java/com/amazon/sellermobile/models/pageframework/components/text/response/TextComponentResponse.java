/*
 * Response model for a text component, carrying horizontal and vertical alignment, a bindings
 * string and multi-line text content.
 */
package com.amazon.sellermobile.models.pageframework.components.text.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
public class TextComponentResponse extends PageFrameworkComponentResponse {

    private Justification gravity;

    private Justification verticalGravity;

    private String bindings;

    /**
     * Starts as an empty instance so the no-argument form never has null here; the other
     * constructor stores whatever reference it gets, null included.
     */
    private MultiLineTextFields multiLineTextFields = new MultiLineTextFields();

    public TextComponentResponse(MultiLineTextFields multiLineTextFields) {
        this.multiLineTextFields = multiLineTextFields;
    }
}
