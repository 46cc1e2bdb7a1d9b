/*
 * Declares the abstract base that Jackson uses to read compound components polymorphically: the
 * JSON "type" property holds a type id name, and the listed subtypes are the classes that name can
 * resolve to.
 */
package com.amazon.sellermobile.models.pageframework.components.compound;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/** Base abstract class for all the compound components. */
@EqualsAndHashCode(callSuper = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, // Subclass is located with a type id name
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@JsonSubTypes({
  // No explicit names are given, so Jackson uses each subtype's unqualified class name as its id,
  // and a JSON "type" of "ExpanderComponent" selects ExpanderComponent.
  @JsonSubTypes.Type(value = PageFrameworkLayoutComponent.class),
  @JsonSubTypes.Type(value = ExpanderComponent.class)
})
@ToString(callSuper = true)
@NoArgsConstructor
public abstract class CompoundComponent extends PageFrameworkComponent {}
