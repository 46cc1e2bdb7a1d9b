package com.amazon.sellermobile.models.pageframework.components.compound.pflayout;

import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponent;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** Compound component type for a page framework layout. */
@EqualsAndHashCode(callSuper = true)
@Data
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, // Subclass is located with a type id name
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@ToString(callSuper = true)
public class PageFrameworkLayoutComponent extends CompoundComponent {
  /**
   * Off unless it is set explicitly or present in the JSON.
   */
  private boolean supportLegacyMonaListaPages = false;

  /**
   * Every instance, including those Jackson builds, gets compType set to the class name.
   */
  public PageFrameworkLayoutComponent() {
    init();
  }

  private void init() {
    setCompType("PageFrameworkLayoutComponent");
  }
}
