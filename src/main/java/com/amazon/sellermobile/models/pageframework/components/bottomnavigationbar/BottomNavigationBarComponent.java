package com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Page Framework specific virtual component model class to
 * display the bottom nav bar
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString(callSuper = true)
public class BottomNavigationBarComponent extends PageFrameworkComponent {

  /**
   * No args constructor
   */
  public BottomNavigationBarComponent() {
    // Tags every instance as "BottomNavigationBarComponent", so callers need not set compType.
    init();
  }

  /**
   * Initialize properties
   */
  private void init() {
    // Applied only at construction; a later setCompType call can still change it.
    setCompType("BottomNavigationBarComponent");
  }

  /**
   * Whether to refresh badges for all items for this main component
   */
  private boolean refreshBadges;

  /**
   * Item to be highlighted
   */
  private String highlightedItem;
}
