/*
 * The two axis values, vertical and horizontal.
 */
package com.amazon.sellermobile.models.pageframework.shared;

public enum Orientation {
    VERTICAL,
    HORIZONTAL
}
