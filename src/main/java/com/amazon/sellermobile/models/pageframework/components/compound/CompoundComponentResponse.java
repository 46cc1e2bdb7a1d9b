/*
 * Holds the data shared by compound component server responses: portrait and landscape container
 * lists, event-to-command mappings and bundle requests. Lombok generates accessors, plus equality
 * and toString that include the superclass fields. Jackson picks the concrete response class from
 * the "type" property, and PageFrameworkLayoutResponse is the only listed subtype.
 */
package com.amazon.sellermobile.models.pageframework.components.compound;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse;
import com.amazon.sellermobile.models.pageframework.shared.compound.EventMapEntry;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.Container;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.ComponentBundleRequest;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/** Base class for all the compound components server responses. */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, // Subclass is located with a type id name
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = PageFrameworkLayoutResponse.class)})
@ToString(callSuper = true)
public class CompoundComponentResponse extends PageFrameworkComponentResponse {
  private List<Container> containers = new ArrayList<>();
  private List<Container> landscapeContainers = new ArrayList<>();
  private List<EventMapEntry> eventToCommandMapping = new ArrayList<>();
  // Unlike the three lists above, this one starts null, so callers must check it or set a list
  // before adding.
  private List<ComponentBundleRequest> bundleRequests;
}
