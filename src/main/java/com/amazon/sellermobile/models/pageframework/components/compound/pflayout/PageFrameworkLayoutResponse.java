/*
 * Builds the server response for a page framework layout, adding action bar, bottom navigation and
 * page metadata to the inherited containers and mappings. Components reach the page either through
 * the first landscape container, which is created on demand, or through the deprecated flat
 * pageFrameworkComponents list. The event mapping setter always stores a fresh non-null copy,
 * which lets addEventToCommandMapping append without a null check.
 */
package com.amazon.sellermobile.models.pageframework.components.compound.pflayout;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.BottomNavigationBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.amazon.sellermobile.models.pageframework.shared.Orientation;
import com.amazon.sellermobile.models.pageframework.shared.compound.EventMapEntry;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.Container;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.DivContainer;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.FloatingLayoutMode;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, // Subclass is located with a type id name
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@ToString(callSuper = true)
public class PageFrameworkLayoutResponse extends CompoundComponentResponse {
  private ActionBarComponentResponse actionBar;
  private BottomNavigationBarComponentResponse bottomNavigationBar;
  /**
   * The two add methods below append here without a null check, so they need this list to stay
   * non-null.
   */
  private @Deprecated List<PageFrameworkComponent> pageFrameworkComponents = new ArrayList<>();
  private String checkSum;
  private String title = null;

  private String componentId;

  private boolean disablePullToRefresh = false;

  private String teamName;
  private String pageName;
  private String metricTag;

  public PageFrameworkLayoutResponse() {}

  /**
   * Adds pageFrameworkComponent to the first landscape container; if no container exists, a new
   * DivContainer is added to landscapeContainers first
   */
  public void addLandscapePageFrameworkComponent(PageFrameworkComponent pageFrameworkComponent) {
    // The generated setter can store null in place of the initial empty list, so it is replaced
    // before use.
    if (getLandscapeContainers() == null) {
      setLandscapeContainers(new ArrayList<>());
    }
    // Only an empty list gets this default vertical, scrollable, fill-by-fill container; an
    // existing first container keeps its own layout.
    if (getLandscapeContainers().isEmpty()) {
      DivContainer container = new DivContainer();
      container.setLayout(new ComponentLayout("fill", "fill"));
      container.setScrollable(true);
      container.setFloatingLayoutMode(FloatingLayoutMode.NONE);
      container.setJustification(Justification.LEFT);
      container.setOrientation(Orientation.VERTICAL);
      getLandscapeContainers().add(container);
    }
    // Every landscape component goes into the container at index 0; later containers are never
    // filled here.
    Container main = getLandscapeContainers().get(0);
    if (main.getComponents() == null) {
      main.setComponents(new ArrayList<>());
    }
    main.getComponents().add(pageFrameworkComponent);
  }

  public void addPageFrameworkComponent(PageFrameworkComponent pageFrameworkComponent) {
    pageFrameworkComponents.add(pageFrameworkComponent);
  }

  /**
   * A null argument makes addAll throw NullPointerException.
   */
  public void addAllPageFrameworkComponents(List<PageFrameworkComponent> components) {
    pageFrameworkComponents.addAll(components);
  }

  @Override
  public void setEventToCommandMapping(List<EventMapEntry> list) {
    // Null becomes an empty list and any other list is copied, so the stored list is never null
    // and later adds do not change the caller's list.
    if (list == null) {
      super.setEventToCommandMapping(new ArrayList<>());
    } else {
      super.setEventToCommandMapping(new ArrayList<>(list));
    }
  }

  public void addEventToCommandMapping(EventMapEntry entry) {
    // A null entry is ignored rather than stored.
    if (entry == null) {
      return;
    }
    super.getEventToCommandMapping().add(entry);
  }

  public void setComponentMetadata(String teamName, String pageName) {
    this.teamName = teamName;
    this.pageName = pageName;
    // For teamName "Orders" and pageName "Detail" this gives
    // "Orders:Detail:PageFrameworkLayoutComponent"; a null part appears as "null", and the
    // separate generated setters do not update metricTag.
    this.metricTag = teamName + ":" + pageName + ":PageFrameworkLayoutComponent";
  }

  /**
   * Constructor using deprecated "pageFrameworkComponents" format.
   *
   * @param list list of subcomponents
   */
  public PageFrameworkLayoutResponse(@Deprecated List<PageFrameworkComponent> list) {
    super();
    if (list == null) {
      this.pageFrameworkComponents = new ArrayList<>();
    } else {
      // Copied, so later adds do not change the caller's list.
      this.pageFrameworkComponents = new ArrayList<>(list);
    }
    // Going through the overridden setter replaces the inherited mapping list with a fresh empty
    // one.
    setEventToCommandMapping(null);
  }
}
