/*
 * Values of Container's floating layout mode; containers start with NONE.
 */
package com.amazon.sellermobile.models.pageframework.shared.compound.containers;

public enum FloatingLayoutMode {
    NONE,
    TOP,
    BOTTOM
}
