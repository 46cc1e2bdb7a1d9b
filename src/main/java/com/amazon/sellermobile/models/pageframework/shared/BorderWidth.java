package com.amazon.sellermobile.models.pageframework.shared;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Width of border that should be applied to various component
 * Use this class in conjunction with {@link Border} class
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class BorderWidth {

    /**
     * Plain dp counts for Border's int constructors; new Border(BorderWidth.BASE) sets every side
     * to "1dp".
     */
    public static final int ZERO = 0;

    public static final int BASE = 1;
}
