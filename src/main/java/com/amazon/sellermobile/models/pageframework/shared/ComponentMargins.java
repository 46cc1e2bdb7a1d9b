/*
 * A Margins subtype that adds a scale of integer sizes. Each constructor passes its arguments
 * unchanged to Margins. Equality and toString include the four inherited sides.
 */
package com.amazon.sellermobile.models.pageframework.shared;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@Data
@ToString(callSuper = true)
public class ComponentMargins extends Margins {
    /**
     * These sizes are meant for the int constructors: new ComponentMargins(BASE, SMALL) gives
     * "10dp" top and bottom and "5dp" left and right.
     */
    public static final int TINY = 3;
    public static final int SMALL = 5;
    public static final int BASE = 10;
    public static final int LARGE = 15;
    public static final int XL = 20;
    public static final int XXL = 30;

    public ComponentMargins() {
        super();
    }

    public ComponentMargins(String topIn, String rightIn, String bottomIn, String leftIn) {
        super(topIn, rightIn, bottomIn, leftIn);
    }

    public ComponentMargins(int top, int right, int bottom, int left) {
        super(top, right, bottom, left);
    }

    public ComponentMargins(int vertical, int horizontal) {
        super(vertical, horizontal);
    }

    public ComponentMargins(int all) {
        super(all);
    }
}
