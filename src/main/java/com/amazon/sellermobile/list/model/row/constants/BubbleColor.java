package com.amazon.sellermobile.list.model.row.constants;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Bubble color constants specifying the colors that we support for the time being for bubbles.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class BubbleColor {

  /**
   * These match BadgeColor value for value, so an edit to one set does not carry over to the
   * other.
   */
  public static final String SUCCESS = "#43A047";
  public static final String ERROR = "#E53935";
  public static final String WARNING = "#EF6C00";
  public static final String BRAND = "#FF9900";
  public static final String LOW_PRIORITY = "#868C91";
  public static final String INFO = "#1E88E5";
}
