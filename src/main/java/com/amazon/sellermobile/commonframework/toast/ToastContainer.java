package com.amazon.sellermobile.commonframework.toast;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A simple container for toast messages.
 */
@Data
@AllArgsConstructor
public class ToastContainer {

    /**
     * Only field; Lombok generates the one-argument constructor, accessors, equals and hashCode.
     */
    private String message;
}
