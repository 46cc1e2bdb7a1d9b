package com.amazon.sellermobile.models.pageframework.components.actionbar;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Page Framework specific virtual component model class to
 * display the top action bar
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString(callSuper = true)
public class ActionBarComponent extends PageFrameworkComponent {

  /**
   * No args constructor
   */
  public ActionBarComponent() {
    init();
  }

  /**
   * Initialize properties.
   */
  private void init() {
    // Fixed type tag that every constructor applies last.
    setCompType("ActionBarComponent");
  }

  /**
   * Name of the top Logo Image to be printed on the action bar
   */
  private String logoImageName;

  /**
   * All Args constructor
   *
   * @param id id for the component
   * @param isVisible is visible
   * @param compType component type in string format
   */
  public ActionBarComponent(String id, boolean isVisible, String compType) {
    super(id, isVisible, compType);
    // Runs after super, so the type always ends up as "ActionBarComponent" and the compType
    // argument is overwritten.
    init();
  }

  /**
   * All Args constructor with the visibility flag first
   *
   * @param isVisible is visible
   * @param id id for the component
   * @param compType component type in string format
   */
  public ActionBarComponent(boolean isVisible, String id, String compType) {
    super(isVisible, id, compType);
    // Same order as the other constructor: any compType passed here is replaced by init().
    init();
  }
}
