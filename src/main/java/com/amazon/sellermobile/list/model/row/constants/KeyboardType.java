/*
 * Integer codes for keyboard types, starting at 0 for DEFAULT, with NUMBER at 1 and DECIMAL_NUMBER
 * at 2.
 */
package com.amazon.sellermobile.list.model.row.constants;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Keyboard type constants
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class KeyboardType {

    public static final int DEFAULT = 0;
    public static final int NUMBER = 1;
    public static final int DECIMAL_NUMBER = 2;
}
