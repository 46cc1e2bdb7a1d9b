package com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.NavigationItem;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Page Framework specific virtual component response model class to
 * display the bottom nav bar
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class BottomNavigationBarComponentResponse
    extends PageFrameworkComponentResponse {

  /**
   * Color of active navigation items in this bar
   */
  private String activeItemColor;

  /**
   * Color of inactive navigation items in this bar
   */
  private String inactiveItemColor;

  /**
   * Background color of the navigation bar
   */
  private String backgroundColor;

  /**
   * List of badge data urls. Each item is a badge data url
   */
  private List<String> badgeDataUrls;

  /**
   * Navigation Items
   */
  private List<NavigationItem> navigationItems;

  /**
   * Check sum of the entire component
   */
  private String checkSum;

  /**
   * Visibility of Nav Bar.
   */
  private String visibility = "visible";

  /**
   * Whether to refresh badges for all items
   */
  private boolean refreshBadges = false;

  /**
   * "id" of item which should be highlighted
   */
  private String highlightedItem = null;
}
