package com.amazon.sellermobile.models.pageframework.components.compound;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** Compound component that can be shown expanded or collapsed. */
@EqualsAndHashCode(callSuper = true)
@Data
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, // Subclass is located with a type id name
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@ToString(callSuper = true)
public class ExpanderComponent extends CompoundComponent {
  // Whether the component starts out expanded
  private boolean expandedOnCreate = true;

  /**
   * Jackson also builds instances through this no-arg constructor, so every instance gets its
   * compType set here.
   */
  public ExpanderComponent() {
    init();
  }

  private void init() {
    setCompType("ExpanderComponent");
  }
}
