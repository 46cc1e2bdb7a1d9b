/*
 * String constants for a presentation mode, CHILD or MODAL; the private constructor blocks
 * instantiation.
 */
package com.amazon.sellermobile.models.pageframework.shared;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class PresentationMode {
    public static final String CHILD = "CHILD";
    public static final String MODAL = "MODAL";
}
