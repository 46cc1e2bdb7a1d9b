/*
 * Alignment values: both horizontal sides, both vertical ends, and center.
 */
package com.amazon.sellermobile.models.pageframework.shared;

public enum Justification {
    LEFT,
    RIGHT,
    CENTER,
    TOP,
    BOTTOM
}
