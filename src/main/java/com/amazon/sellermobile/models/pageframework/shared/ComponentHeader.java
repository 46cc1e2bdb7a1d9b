/*
 * Holds a component's header as one multi-line text fields object, with Lombok accessors and
 * constructors.
 */
package com.amazon.sellermobile.models.pageframework.shared;

import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ComponentHeader {
    private MultiLineTextFields text;
}
