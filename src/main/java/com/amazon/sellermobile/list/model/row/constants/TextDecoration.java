package com.amazon.sellermobile.list.model.row.constants;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Constants specifying the fixed Text Decoration types that we support at the time being.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class TextDecoration {

  /**
   * Each flag is a single bit and flags combine with OR. For example, BOLD | UNDERLINE = 5.
   */
  public static final int BOLD = 1;
  public static final int ITALICS = 2;
  public static final int UNDERLINE = 4;
  /**
   * Each _SHIFT is its flag's bit position: 1 << 2 = 4 and 1 << 3 = 8.
   */
  public static final int UNDERLINE_SHIFT = 2;
  public static final int STRIKETHROUGH = 8;
  public static final int STRIKETHROUGH_SHIFT = 3;
}
