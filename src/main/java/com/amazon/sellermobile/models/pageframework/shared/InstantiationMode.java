/*
 * String constants for an instantiation mode; the private constructor keeps the class from being
 * instantiated.
 */
package com.amazon.sellermobile.models.pageframework.shared;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class InstantiationMode {
    public static final String IMMEDIATE = "IMMEDIATE";
    public static final String DELAYED = "DELAYED";
}
