package com.amazon.sellermobile.list.model.row.constants;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Constants specifying the fixed Text Sizes that we support at the time being.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class TextSize {

  /**
   * Sizes ascend from 0 to 4. An unset int field is 0, which means XSMALL.
   */
  public static final int XSMALL = 0;
  public static final int SMALL = 1;
  public static final int MEDIUM = 2;
  public static final int LARGE = 3;
  public static final int XLARGE = 4;

}
