/*
 * Lists the three alignment positions a model field can take.
 */
package com.amazon.sellermobile.models.pageframework.shared;

public enum Alignment {
    CENTER,
    START,
    END
}
