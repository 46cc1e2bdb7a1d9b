/*
 * Lombok-generated bean holding one message string, with accessors, equality, and no-arg and
 * all-args constructors.
 */
package com.amazon.sellermobile.list.model.toast;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ToastContainer {
    private String message;
}
