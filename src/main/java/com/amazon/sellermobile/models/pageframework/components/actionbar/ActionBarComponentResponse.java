package com.amazon.sellermobile.models.pageframework.components.actionbar;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Page Framework specific virtual component response model class to
 * display the top action bar
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class ActionBarComponentResponse extends PageFrameworkComponentResponse {

  /**
   * If set the icon to open side nav would be visible.
   * Defaults to true.
   */
  private boolean showSideNav = true;

  /**
   * Name of the top Logo Image to be printed on the action bar
   */
  private String logoImageName;

  /**
   * Whether the logo image is shown on the right side of the action bar
   */
  private boolean showLogoImageOnRight = false;

  /**
   * Whether the app icon is shown on the action bar
   */
  private boolean showAppIcon = true;

  /**
   * Configuration for an action (tap gesture to perform an action)
   */
  private TapActionItem negativeActionButton;

  /**
   * Title to be printed on the action bar
   */
  private String title;

  /**
   * Configuration for an action (tap gesture to perform an action)
   */
  private TapActionItem positiveActionButton;

  /**
   * Configuration for an action (tap gesture to perform an action)
   */
  private TapActionItem tertiaryActionIcon;

  /**
   * Configuration for an action (tap gesture to perform an action)
   */
  private TapActionItem secondaryActionIcon;

  /**
   * Configuration for an action (tap gesture to perform an action)
   */
  private TapActionItem actionIcon;

  /**
   * URI of file name for image used by the side navigation icon.
   */
  private String sideNavImageName;
}
