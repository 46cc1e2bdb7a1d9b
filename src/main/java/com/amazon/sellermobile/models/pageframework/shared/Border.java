/*
 * Holds a border width for each of the four sides as a dp string, with int constructors that build
 * such strings; with the no-arg constructor every side stays "0dp".
 */
package com.amazon.sellermobile.models.pageframework.shared;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Defines width of border on the side. Use BorderWidth.java class to get width in Dp
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Border {

    /**
     * Appends "dp" to each number, so (2, 0, 2, 1) gives start "2dp", top "0dp", end "2dp", bottom
     * "1dp".
     */
    public Border(final int startDp, final int topDp, final int endDp, final int bottomDp) {
        this(
                startDp + "dp",
                topDp + "dp",
                endDp + "dp",
                bottomDp + "dp"
        );
    }

    public Border(final int borderWidthDp) {
        this(
                borderWidthDp,
                borderWidthDp,
                borderWidthDp,
                borderWidthDp
        );
    }

    /**
     * Vertical goes to top and bottom and horizontal to start and end, so (1, 4) gives "4dp",
     * "1dp", "4dp", "1dp".
     */
    public Border(final int verticalDp, final int horizontalDp) {
        this(
                horizontalDp,
                verticalDp,
                horizontalDp,
                verticalDp
        );
    }

    private String start = "0dp";

    private String top = "0dp";

    private String end = "0dp";

    private String bottom = "0dp";
}
