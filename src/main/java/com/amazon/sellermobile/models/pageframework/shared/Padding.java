/*
 * Four-sided spacing stored as strings. The int constructors append a "dp" unit, while the Lombok
 * string constructor stores values as given.
 */
package com.amazon.sellermobile.models.pageframework.shared;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Padding {
    private String top = "0dp";
    private String right = "0dp";
    private String bottom = "0dp";
    private String left = "0dp";

    public Padding(int top, int right, int bottom, int left) {
        this.top = top + "dp";
        this.right = right + "dp";
        this.bottom = bottom + "dp";
        this.left = left + "dp";
    }

    /**
     * For example, Padding(6, 12) gives "6dp" top and bottom and "12dp" right and left; nothing
     * checks the range.
     */
    public Padding(int vertical, int horizontal) {
        this.top = vertical + "dp";
        this.bottom = vertical + "dp";
        this.right = horizontal + "dp";
        this.left = horizontal + "dp";
    }

    public Padding(int all) {
        this.top = all + "dp";
        this.bottom = all + "dp";
        this.right = all + "dp";
        this.left = all + "dp";
    }
}
