/*
 * Names the two resize modes, FILL and FIT, that a video response can carry.
 */
package com.amazon.sellermobile.models.pageframework.components.video;

public enum ResizeMode {
    FILL,
    FIT
}
